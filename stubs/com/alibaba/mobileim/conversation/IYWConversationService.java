// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;

public interface IYWConversationService {
    YWConversationCreater getConversationCreater();

    void markReaded(YWConversation conversation);

    void markAllReaded();

    int getAllUnreadCount();

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);

    void addP2PPushListener(IYWP2PPushListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);
}
