package com.cynolio.edehou.util;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public static String getParamValue(String queryString, String paramName) {
        String[] queryStringSplit = queryString.split("&");
        String[] queryStringParam = null;
        Map<String, String> queryStringMap = new HashMap<>();
        for (String param : queryStringSplit) {
            // Only the piece after the first = is stored, so a=b=c gives b. A repeated name
            // replaces the earlier value, and values are not URL-decoded.
            queryStringParam = param.split("=");
            // A parameter without a value is left out, so its lookup gives null.
            if (queryStringParam.length > 1) {
                queryStringMap.put(queryStringParam[0], queryStringParam[1]);
            }
        }
        return queryStringMap.get(paramName);
    }

    public static String getDuration(String queryString) {
        String[] queryStringSplit = queryString.split("&");
        String[] queryStringParam = null;
        Map<String, String> queryStringMap = new HashMap<>();
        for (String param : queryStringSplit) {
            queryStringParam = param.split("=");
            // A parameter without a value is left out, so its lookup gives null.
            if (queryStringParam.length > 1) {
                queryStringMap.put(queryStringParam[0], queryStringParam[1]);
            }
        }
        return queryStringMap.get("duration");
    }

    public static boolean isUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
