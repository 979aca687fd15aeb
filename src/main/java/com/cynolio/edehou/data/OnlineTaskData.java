/*
 * Holds four int values as a mutable bean, with a getter and setter for each and a toString that
 * prints all four; nothing here checks or limits the values, so each starts at 0 until set.
 */
package com.cynolio.edehou.data;

public class OnlineTaskData {

    private int onlineFiveHour;
    private int onlineOneHour;
    private int onlineTwoHour;
    /**
     * ifShare is an int like the other fields, not a boolean, so callers decide which values it
     * can take.
     */
    private int ifShare;


    @Override
    public String toString() {
        return "OnlineTaskData{" +
                "onlineFiveHour=" + onlineFiveHour +
                ", onlineOneHour=" + onlineOneHour +
                ", onlineTwoHour=" + onlineTwoHour +
                ", ifShare=" + ifShare +
                '}';
    }

    public int getOnlineFiveHour() {
        return onlineFiveHour;
    }

    public void setOnlineFiveHour(int onlineFiveHour) {
        this.onlineFiveHour = onlineFiveHour;
    }

    public int getOnlineOneHour() {
        return onlineOneHour;
    }

    public void setOnlineOneHour(int onlineOneHour) {
        this.onlineOneHour = onlineOneHour;
    }

    public int getOnlineTwoHour() {
        return onlineTwoHour;
    }

    public void setOnlineTwoHour(int onlineTwoHour) {
        this.onlineTwoHour = onlineTwoHour;
    }

    public int getIfShare() {
        return ifShare;
    }

    public void setIfShare(int ifShare) {
        this.ifShare = ifShare;
    }


}
