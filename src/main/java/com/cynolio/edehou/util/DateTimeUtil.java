package com.cynolio.edehou.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /**
     * Epoch millis as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
