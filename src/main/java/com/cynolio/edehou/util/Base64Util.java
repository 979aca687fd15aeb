/*
 * Decodes Base64 text with the BASE64Decoder class, and encodes bytes with Android's URL-safe
 * Base64 alphabet, which uses '-' and '_' in place of '+' and '/'.
 */
package com.cynolio.edehou.util;

import android.util.Base64;

import Decoder.BASE64Decoder;

public class Base64Util {
    public static byte[] decryptBASE64(String key) throws Exception {
        return (new BASE64Decoder()).decodeBuffer(key);
    }

    public static String encryptUrlSafeBASE64(byte[] data) throws Exception {
        return Base64.encodeToString(data, Base64.URL_SAFE);
    }
}
