// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageSender {
    /**
     * Appends the message, as sending, to the sender's list at once; delivery to both sides
     * follows on the main looper, then {@code callback.onSuccess(message)}. The timeout is unused.
     */
    void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
