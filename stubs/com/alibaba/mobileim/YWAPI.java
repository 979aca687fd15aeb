// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.ImUser;

/**
 * Entry point. A user is (appKey, lower-cased userId); each call for the same user gives the same
 * per-user object, and different app keys are separate worlds.
 */
public final class YWAPI {
    private YWAPI() {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return ImUser.get(appKey, userId);
    }

    public static YWIMCore createIMCore(String userId, String appKey) {
        return ImUser.get(appKey, userId);
    }

    /** Forgets all users, conversations and messages (for tests). */
    public static void reset() {
        ImUser.reset();
    }
}
