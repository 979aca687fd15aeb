package com.cynolio.edehou.data;

/**
 * Chat permission reply. type is the relation to the other user: "-1" error, "0" may chat,
 * "1" reported, "2" blocked by me, "3" blocked by them, "4"/"5" not enough aidou.
 */
public class IsCanChatData {
    private String code;
    private String msg;
    private String type;

    public String getType() {
        return type;
    }
}
