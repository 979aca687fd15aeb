// Stand-in for the social sign-in/share SDK's config: a small in-process replacement written from this app's calls.
// The settings have no effect here.
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }

    public void isOpenShareEditActivity(boolean open) {
    }

    public void setSinaAuthType(int type) {
    }

    public void setFacebookAuthType(int type) {
    }

    public void setShareToLinkedInFriendScope(int scope) {
    }
}
