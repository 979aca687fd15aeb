/*
 * Holds one voice message's length in an int and whether it was received in a boolean; the two int
 * constants are not read anywhere in this class.
 */
package com.cynolio.edehou.data;

public class VoiceData {
    public static final int RECIEVE_MSG = 0;
    public static final int SEND_MSG = 1;

    private int timeLength;
    private boolean isReceiveMsg;

    /**
     * Leaves isReceiveMsg at its default of false.
     */
    public VoiceData(int timeLength) {
        this.timeLength = timeLength;
    }

    public VoiceData(int timeLength, boolean isReceiveMsg) {
        this.timeLength = timeLength;
        this.isReceiveMsg = isReceiveMsg;
    }

    public void setReceiveMsg(boolean receiveMsg) {
        isReceiveMsg = receiveMsg;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public boolean isReceiveMsg() {
        return isReceiveMsg;
    }
}
