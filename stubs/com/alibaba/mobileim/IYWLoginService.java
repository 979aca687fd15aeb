// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    /** Succeeds for any user: calls {@code callback.onSuccess()} at once. */
    void login(YWLoginParam param, IWxCallback callback);
}
