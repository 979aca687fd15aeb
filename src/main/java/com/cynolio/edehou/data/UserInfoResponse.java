package com.cynolio.edehou.data;

/**
 * getUserInfo reply: the user plus the VIP level, the progress toward the next level (0..1) and
 * the aidou still needed to reach it.
 */
public class UserInfoResponse<T> extends Response<T> {
    private int level;
    private double proportion;
    private int needAiDou;

    public int getLevel() {
        return level;
    }

    public double getProportion() {
        return proportion;
    }

    public int getNeedAiDou() {
        return needAiDou;
    }

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "level=" + level +
                ", proportion=" + proportion +
                ", needAiDou=" + needAiDou +
                ", " + super.toString() +
                '}';
    }
}
