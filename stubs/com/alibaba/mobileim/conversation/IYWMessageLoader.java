// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWMessageLoader {
    /**
     * Returns this side's live message list, reset to the newest {@code count} messages; later
     * messages are appended to this same list. Calls {@code callback.onSuccess} at once.
     */
    List<YWMessage> loadMessage(int count, IWxCallback callback);

    /** Prepends up to 20 older messages to the live list, then calls {@code onSuccess}. */
    void loadMoreMessage(IWxCallback callback);

    /** Listeners are called on the main looper. */
    void addMessageListener(IYWMessageListener listener);

    void removeMessageListener(IYWMessageListener listener);
}
