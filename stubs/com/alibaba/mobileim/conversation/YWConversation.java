// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

/** One user's view of the P2P conversation with another user. */
public interface YWConversation {
    int getUnreadCount();

    IYWMessageLoader getMessageLoader();

    IYWMessageSender getMessageSender();

    YWConversationType getConversationType();

    YWP2PConversationBody getConversationBody();
}
