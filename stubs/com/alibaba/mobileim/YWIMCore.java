// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;

public interface YWIMCore {
    IYWConversationService getConversationService();
}
