// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    /** Lower-cased user id. */
    String getUserId();

    String getAppKey();
}
