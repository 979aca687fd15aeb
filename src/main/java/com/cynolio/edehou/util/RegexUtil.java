package com.cynolio.edehou.util;

import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * 1 to 12 characters, each a Chinese character, a letter, a digit or an underscore.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,12}$");

    public static boolean isNameLegal(String name) {
        return name != null && NAME.matcher(name).matches();
    }
}
