/*
 * Hands out one shared instance of each of the four API service interfaces, each built on first
 * request. Every getter locks the same monitor and checks its static field. If the field is empty,
 * the getter builds a new EdeHouRetrofit and keeps only the matching service from it. As a result,
 * the first call for each service builds its own Retrofit, while all of them share the disk cache
 * held statically in EdeHouRetrofit.
 */
package com.cynolio.edehou.network;

import com.cynolio.edehou.api.AiDouApi;
import com.cynolio.edehou.api.ChatApi;
import com.cynolio.edehou.api.ListApi;
import com.cynolio.edehou.api.UserApi;

public class EdeHouFactory {
    protected static final Object monitor = new Object();
    static UserApi userApi = null;
    static ListApi listApi = null;
    static ChatApi chatApi = null;
    private static AiDouApi aiDouApi;

    /* 用户相关操作api */
    public static UserApi getUserApi() {
        // Holding the monitor makes the check and the creation one step, so callers racing on the
        // first request all get the same instance.
        synchronized (monitor) {
            if (userApi == null) {
                EdeHouRetrofit aiDouRetrofit = new EdeHouRetrofit();
                userApi = aiDouRetrofit.getUserApiService();
            }
            return userApi;
        }
    }

    public static ListApi getListApi() {
        synchronized (monitor) {
            if (listApi == null) {
                EdeHouRetrofit aiDouRetrofit = new EdeHouRetrofit();
                listApi = aiDouRetrofit.getListApiService();
            }
            return listApi;
        }
    }

    public static ChatApi getChatApi() {
        synchronized (monitor) {
            if (chatApi == null) {
                EdeHouRetrofit aiDouRetrofit = new EdeHouRetrofit();
                chatApi = aiDouRetrofit.getChatApiService();
            }
            return chatApi;
        }
    }

    public static AiDouApi getAiDouApi() {
        synchronized (monitor) {
            if (aiDouApi == null) {
                EdeHouRetrofit aiDouRetrofit = new EdeHouRetrofit();
                aiDouApi = aiDouRetrofit.getAiDouApiService();
            }
            return aiDouApi;
        }
    }

}
