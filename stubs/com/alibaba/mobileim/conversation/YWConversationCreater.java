// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

public interface YWConversationCreater {
    /** The P2P conversation with {@code userId}, made on first use. */
    YWConversation createConversationIfNotExist(String userId);
}
