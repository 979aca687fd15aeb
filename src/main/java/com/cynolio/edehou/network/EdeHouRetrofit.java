/*
 * Builds a Retrofit client for BASE_URL that uses Gson for bodies and RxJava call adapters. It
 * runs over an OkHttp client with a five-second connect timeout and a disk cache. The constructor
 * creates all four API services from this client, and the getters only return them; EdeHouFactory
 * calls these getters and keeps one of each service.
 */
package com.cynolio.edehou.network;

import com.cynolio.edehou.App;
import com.cynolio.edehou.api.AiDouApi;
import com.cynolio.edehou.api.ChatApi;
import com.cynolio.edehou.api.ListApi;
import com.cynolio.edehou.api.UserApi;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EdeHouRetrofit {
    // The setting "edehou.baseUrl" points the app at another server, such as the stand-in on this machine.
    public static final String BASE_URL = System.getProperty("edehou.baseUrl", "http://203.0.113.10:8080/AiDou/");
    /**
     * The value is in seconds and applies only to connecting; read and write timeouts keep
     * OkHttp's defaults.
     */
    private static final long DEFAULT_TIMEOUT = 5;
    private Retrofit retrofit;
    // One cache for every instance: two caches must not share the same directory.
    private static Cache cache;

    final UserApi userApi;

    final ListApi listApi;

    final ChatApi chatApi;

    final AiDouApi aiDouApi;

    EdeHouRetrofit() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // App.getApp() must already return the application here, because its cache directory is
        // read during construction.
        File cacheDirectory = new File(App.getApp().getCacheDir(), "EdeHou");
        if (cache == null) {
            // 1024 * 1024 * 100 bytes is 100 MiB, the most the cache may hold on disk before
            // OkHttp evicts the least recently used entries.
            cache = new Cache(cacheDirectory, 1024 * 1024 * 100);
        }
        httpClientBuilder.cache(cache);
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();

        userApi = retrofit.create(UserApi.class);

        listApi = retrofit.create(ListApi.class);

        chatApi = retrofit.create(ChatApi.class);

        aiDouApi = retrofit.create(AiDouApi.class);
    }

    public UserApi getUserApiService() {
        return userApi;
    }

    public ListApi getListApiService() {
        return listApi;
    }

    public ChatApi getChatApiService() {
        return chatApi;
    }

    public AiDouApi getAiDouApiService() {
        return aiDouApi;
    }
}
