/*
 * Turns a distance in kilometres into a coarse label. Distances up to 1 km round up to 100 m, 200
 * m, 500 m or 1 km, and larger ones round to the nearest kilometre; for example, 3.6 gives
 * Math.round 4 and the label 4 km.
 */
package com.cynolio.edehou.util;

import android.content.Context;

import com.cynolio.edehou.R;

public class DistanceUtil {
    public static String concreteToRange(Context context, double distance) {
        if (distance >= 0 && distance <= 0.1)
            return "100" + context.getString(R.string.meter);
        else if (distance > 0.1 && distance <= 0.2)
            return "200" + context.getString(R.string.meter);
        else if (distance > 0.2 && distance <= 0.5)
            return "500" + context.getString(R.string.meter);
        else if (distance > 0.5 && distance <= 1.0)
            return "1" + context.getString(R.string.kilometer);
        else if (distance > 1.0 && distance <= 9999)
            return Math.round(distance) + context.getString(R.string.kilometer);
        else if (distance > 9999)
            return "未知";
        // Only negative or NaN distances get here, since they match no branch; anything above 9999
        // gets the unknown label instead.
        return null;
    }
}
