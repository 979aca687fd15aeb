/*
 * Holds a reply that carries a list of users, with the server's code and message; getData returns
 * the stored list itself, which is null until setData is called, and toString prints all three
 * fields.
 */
package com.cynolio.edehou.data;

import java.io.Serializable;
import java.util.List;

/**
 * A list of users. Serializable because it travels in intent extras.
 */
public class ListData implements Serializable {
    private String code;
    private String msg;
    private List<UserData> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<UserData> getData() {
        return data;
    }

    public void setData(List<UserData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ListData{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
