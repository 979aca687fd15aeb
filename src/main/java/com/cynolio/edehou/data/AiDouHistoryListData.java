/*
 * Server reply for aidou history: a status code, a message and the list of entries in data.
 */
package com.cynolio.edehou.data;

import java.util.List;

public class AiDouHistoryListData {
    private String code;
    private String msg;
    private List<AiDouHistoryData> data;

    public String getCode() {
        return code;
    }

    public List<AiDouHistoryData> getData() {
        return data;
    }
}
