// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

import android.content.Intent;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state of one user (appKey, lower-cased id), in every role the app asks for: IM kit and core,
 * login, contact and conversation service. Reached through {@code YWAPI}.
 */
public final class ImUser implements YWIMKit, YWIMCore, IYWLoginService, IYWContactService, IYWContact,
        IYWConversationService, YWConversationCreater {
    private static final Map<String, ImUser> USERS = new HashMap<>();

    private final String appKey;
    private final String userId;
    /** By the other user's id. */
    private final Map<String, P2PConversation> conversations = new LinkedHashMap<>();
    private final List<IYWConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    final List<IYWP2PPushListener> pushListeners = new CopyOnWriteArrayList<>();

    private ImUser(String appKey, String userId) {
        this.appKey = appKey;
        this.userId = userId;
    }

    public static synchronized ImUser get(String appKey, String userId) {
        String id = userId.toLowerCase(Locale.ROOT);
        String key = appKey + '\n' + id;
        ImUser user = USERS.get(key);
        if (user == null) {
            user = new ImUser(appKey, id);
            USERS.put(key, user);
        }
        return user;
    }

    public static synchronized void reset() {
        USERS.clear();
        YWMessageChannel.forgetFiles();
    }

    @Override
    public IYWLoginService getLoginService() {
        return this;
    }

    @Override
    public IYWContactService getContactService() {
        return this;
    }

    @Override
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return new Intent();
    }

    @Override
    public IYWConversationService getConversationService() {
        return this;
    }

    @Override
    public void login(YWLoginParam param, IWxCallback callback) {
        // This stub reports success at once and never checks the parameter, unlike the real IM
        // SDK, whose login contacts its server and can fail through onError.
        callback.onSuccess();
    }

    @Override
    public IYWContact getWXIMContact(String userId) {
        return get(appKey, userId);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public YWConversationCreater getConversationCreater() {
        return this;
    }

    @Override
    public YWConversation createConversationIfNotExist(String otherId) {
        return conversation(get(appKey, otherId));
    }

    synchronized P2PConversation conversation(ImUser other) {
        P2PConversation c = conversations.get(other.userId);
        if (c == null) {
            c = new P2PConversation(this, other);
            conversations.put(other.userId, c);
        }
        return c;
    }

    @Override
    public void markReaded(YWConversation conversation) {
        if (((P2PConversation) conversation).markReaded()) {
            postConversationsChanged();
        }
    }

    @Override
    public synchronized void markAllReaded() {
        boolean changed = false;
        for (P2PConversation c : conversations.values()) {
            changed |= c.markReaded();
        }
        if (changed) {
            postConversationsChanged();
        }
    }

    @Override
    public synchronized int getAllUnreadCount() {
        int n = 0;
        for (P2PConversation c : conversations.values()) {
            n += c.getUnreadCount();
        }
        return n;
    }

    @Override
    public void addConversationListener(IYWConversationListener listener) {
        conversationListeners.add(listener);
    }

    @Override
    public void removeConversationListener(IYWConversationListener listener) {
        conversationListeners.remove(listener);
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        pushListeners.add(listener);
    }

    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        pushListeners.remove(listener);
    }

    /** Tells the conversation listeners; call on the main looper. */
    void conversationsChanged() {
        for (IYWConversationListener l : conversationListeners) {
            l.onItemUpdated();
        }
    }

    private void postConversationsChanged() {
        P2PConversation.onMain(new Runnable() {
            @Override
            public void run() {
                conversationsChanged();
            }
        });
    }
}
