// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
