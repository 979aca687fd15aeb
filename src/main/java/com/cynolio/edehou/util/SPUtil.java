package com.cynolio.edehou.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Typed access to the app's one SharedPreferences file, for the types InfoUtil stores. The type
 * read back follows the default value's type. Doubles are kept as their long bits and Dates as
 * epoch millis; a null default is read as a Date (null when the key is absent).
 */
public class SPUtil {
    private static final String FILE_NAME = "edehou_prefs";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else if (value instanceof Date) {
            editor.putLong(key, ((Date) value).getTime());
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (!sp.contains(key)) {
            return defaultValue;
        } else if (defaultValue instanceof Double) {
            return Double.longBitsToDouble(sp.getLong(key, 0L));
        }
        return new Date(sp.getLong(key, 0L));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
