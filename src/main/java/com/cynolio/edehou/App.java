/*
 * Holds the running Application instance and the last known location in static fields, so any
 * class can read them without a Context. onCreate stores the instance before any activity starts.
 * The location fields are plain getters and setters with no locking, and they stay 0.0 or null
 * until a setter runs.
 */
package com.cynolio.edehou;

import android.app.Application;

import com.cynolio.edehou.util.AudioManagerUtil;

/**
 * The application. Holds the last known place, which the find and ranking lists read.
 */
public class App extends Application {
    /**
     * Null until onCreate runs; getApp returns this value as it is.
     */
    private static App app;
    /**
     * An unset coordinate reads as 0.0, which a reader can't tell apart from a real fix at 0.0.
     */
    private static double latitude, longitude;
    private static String country, province, city;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Applies the stored speaker or headphone mode from the start.
        AudioManagerUtil.init(this);
    }

    public static App getApp() {
        return app;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        App.latitude = latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double longitude) {
        App.longitude = longitude;
    }

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String country) {
        App.country = country;
    }

    public static String getProvince() {
        return province;
    }

    public static void setProvince(String province) {
        App.province = province;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        App.city = city;
    }
}
