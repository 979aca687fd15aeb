package com.cynolio.edehou.util;

import android.content.Context;
import android.net.Uri;

public class ImageUtil {
    /**
     * "png" for PNG images and "jpg" for everything else. The type comes from the ContentResolver,
     * or from the Uri's file extension when the resolver does not know it.
     */
    public static String getCompressedFormat(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            return "image/png".equalsIgnoreCase(mimeType) ? "png" : "jpg";
        }
        String name = uri.getLastPathSegment();
        return name != null && name.toLowerCase().endsWith(".png") ? "png" : "jpg";
    }
}
