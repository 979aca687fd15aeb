// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;

public interface YWIMKit {
    IYWLoginService getLoginService();

    IYWContactService getContactService();

    /** An empty intent: this stand-in has no chatting screen of its own. */
    Intent getChattingActivityIntent(String userId, String appKey);
}
