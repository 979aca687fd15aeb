/*
 * Reads and writes the user's saved settings through SPUtil against the application context:
 * token, user id, account, last latitude and longitude, a splash time and the voice mode. Each
 * getter supplies its own default for a missing key: the string NULL for token, user id and
 * account, -1.0 for the coordinates, null for the time and HeadPhone for the voice mode. It then
 * casts the result to the type the matching setter stored.
 */
package com.cynolio.edehou.util;

import com.cynolio.edehou.App;

import java.util.Date;

public class InfoUtil {
    /**
     * This is returned in place of a missing string value; it is the literal text NULL, not a null
     * reference.
     */
    public final static String GET_NULL = "NULL";

    public static String getToken() {
        return (String) SPUtil.get(App.getApp(), "token", GET_NULL);
    }

    public static void setToken(String token) {
        SPUtil.put(App.getApp(), "token", token);
    }

    public static String getUserId() {
        return (String) SPUtil.get(App.getApp(), "userId", GET_NULL);
    }

    public static void setUserId(String userId) {
        SPUtil.put(App.getApp(), "userId", userId);
    }

    public static String getAccount() {
        return (String) SPUtil.get(App.getApp(), "account", GET_NULL);
    }

    public static void setAccount(String account) {
        SPUtil.put(App.getApp(), "account", account);
    }

    public static void setLatitude(double latitude) {
        SPUtil.put(App.getApp(), "latitude", latitude);
    }
    public static double getLatitude() {
        return (double) SPUtil.get(App.getApp(), "latitude", -1.0);
    }
    public static void setLongitude(double longitude) {
        SPUtil.put(App.getApp(), "longitude", longitude);
    }
    public static double getLongitude() {
        return (double) SPUtil.get(App.getApp(), "longitude", -1.0);
    }

    public static Date getTime() {
        return (Date) SPUtil.get(App.getApp(), "splashTime", null);
    }

    public static void setTime(Date date) {
        SPUtil.put(App.getApp(), "splashTime", date);
    }

    public static String getVoiceMode() {
        return (String) SPUtil.get(App.getApp(), "voiceMode", "HeadPhone");
    }

    public static void setVoiceMode(String voiceMode) {
        SPUtil.put(App.getApp(), "voiceMode", voiceMode);
    }

}
