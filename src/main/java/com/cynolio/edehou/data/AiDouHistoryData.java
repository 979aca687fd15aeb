package com.cynolio.edehou.data;

/**
 * One aidou change: what happened, how many aidou, and when (epoch millis).
 */
public class AiDouHistoryData {
    private String changeType;
    private long iDouCount;
    private long createTime;

    public String getChangeType() {
        return changeType;
    }

    public long getIDouCount() {
        return iDouCount;
    }

    public long getCreateTime() {
        return createTime;
    }
}
