// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
