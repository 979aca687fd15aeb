package com.cynolio.edehou.data;

/**
 * Login reply. data holds the session token on success (code "1"); code "-1" means the account is
 * not registered yet.
 */
public class TokenData {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
