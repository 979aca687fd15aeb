// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One side of the conversation between {@code owner} and {@code other}. */
final class P2PConversation implements YWConversation, IYWMessageLoader, IYWMessageSender {
    private static final int PAGE = 20;

    private final ImUser owner;
    private final ImUser other;
    private final YWP2PConversationBody body;
    /** Every message of this side, oldest first; {@code shown} is always a tail of it. */
    private final List<YWMessage> history = new ArrayList<>();
    private final List<YWMessage> shown = new ArrayList<>();
    private final List<IYWMessageListener> listeners = new CopyOnWriteArrayList<>();
    private int unread;

    P2PConversation(ImUser owner, ImUser other) {
        this.owner = owner;
        this.other = other;
        this.body = new YWP2PConversationBody(other);
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public int getUnreadCount() {
        return unread;
    }

    @Override
    public IYWMessageLoader getMessageLoader() {
        return this;
    }

    @Override
    public IYWMessageSender getMessageSender() {
        return this;
    }

    @Override
    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    @Override
    public YWP2PConversationBody getConversationBody() {
        return body;
    }

    @Override
    public List<YWMessage> loadMessage(int count, IWxCallback callback) {
        shown.clear();
        shown.addAll(history.subList(Math.max(0, history.size() - count), history.size()));
        callback.onSuccess(shown);
        return shown;
    }

    @Override
    public void loadMoreMessage(IWxCallback callback) {
        int older = history.size() - shown.size();
        shown.addAll(0, history.subList(Math.max(0, older - PAGE), older));
        callback.onSuccess(shown);
    }

    @Override
    public void addMessageListener(IYWMessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeMessageListener(IYWMessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendMessage(final YWMessage message, long timeout, final IWxCallback callback) {
        message.authorUserId = owner.getUserId();
        message.isLocal = true;
        message.hasSend = YWMessage.SendState.SENDING;
        append(message);
        onMain(new Runnable() {
            @Override
            public void run() {
                itemUpdated();
                // A second hop, so that what the first one made the UI post runs while still sending.
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        message.hasSend = YWMessage.SendState.SENT;
                        itemUpdated();
                        callback.onSuccess(message);
                        owner.conversationsChanged();
                        other.conversation(owner).receive(message.receivedCopy());
                    }
                });
            }
        });
    }

    /** Receiver side of a delivery; runs on the main looper. */
    private void receive(YWMessage message) {
        append(message);
        unread++;
        for (IYWMessageListener l : listeners) {
            l.onItemComing();
        }
        owner.conversationsChanged();
        List<YWMessage> pushed = Collections.singletonList(message);
        for (IYWP2PPushListener l : owner.pushListeners) {
            l.onPushMessage(other, pushed);
        }
    }

    /** Returns whether anything was unread. */
    boolean markReaded() {
        boolean had = unread > 0;
        unread = 0;
        return had;
    }

    private void append(YWMessage message) {
        history.add(message);
        shown.add(message);
    }

    private void itemUpdated() {
        for (IYWMessageListener l : listeners) {
            l.onItemUpdated();
        }
    }
}
