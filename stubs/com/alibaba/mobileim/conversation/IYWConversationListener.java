// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {
    /** A conversation of this user changed: a new message, or its read state. */
    void onItemUpdated();
}
