// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

/** A voice message; each side of a conversation holds its own copy. */
public final class YWMessage {
    /** Send state of the sender's copy: {@code getValue()} is 1 while sending. */
    public enum SendState {
        SENDING(1), SENT(2);

        private final int value;

        SendState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String content;
    String authorUserId;
    boolean isLocal;
    SendState hasSend;

    YWMessage(String content) {
        this.content = content;
    }

    /** An http URL on 127.0.0.1 that serves the recorded file, with size and duration in its query. */
    public String getContent() {
        return content;
    }

    /** Lower-cased id of the sender; null until sent. */
    public String getAuthorUserId() {
        return authorUserId;
    }

    /** The sender's id: users have no other name here. */
    public String getAuthorUserName() {
        return authorUserId;
    }

    /** True for the sender's own copy. */
    public boolean getIsLocal() {
        return isLocal;
    }

    /** Null until the message is handed to a sender. */
    public SendState getHasSend() {
        return hasSend;
    }

    YWMessage receivedCopy() {
        YWMessage copy = new YWMessage(content);
        copy.authorUserId = authorUserId;
        copy.hasSend = SendState.SENT;
        return copy;
    }
}
