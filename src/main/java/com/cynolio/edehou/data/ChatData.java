package com.cynolio.edehou.data;

/**
 * A chat list row: the partner and the unread message count of the conversation with them.
 */
public class ChatData {
    private final UserData userData;
    private int unReadCount;

    public ChatData(UserData userData) {
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public String toString() {
        return "ChatData{" +
                "userData=" + userData +
                ", unReadCount=" + unReadCount +
                '}';
    }
}
