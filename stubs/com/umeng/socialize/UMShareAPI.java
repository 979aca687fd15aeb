// Stand-in for the social sign-in SDK's entry point: a small in-process replacement written from this app's calls.
// The signed-in identity comes from system properties "umeng.<PLATFORM>.<key>" (e.g. umeng.WEIXIN.uid,
// umeng.WEIXIN.name, umeng.WEIXIN.sex, umeng.QQ.uid, umeng.QQ.name, umeng.QQ.gender).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Answers later on the main looper: onComplete with every "umeng.PLATFORM.key" property as "key",
     * or onError when "umeng.PLATFORM.uid" is not set.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String prefix = "umeng." + platform.name() + ".";
        final Map<String, String> data = new HashMap<>();
        Properties props = System.getProperties();
        for (String name : props.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                data.put(name.substring(prefix.length()), props.getProperty(name));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data.get("uid") == null) {
                    listener.onError(platform, 0, new IllegalStateException("no sign-in identity set for " + platform));
                } else {
                    listener.onComplete(platform, 0, data);
                }
            }
        });
    }

    /** Takes the sign-in and share settings; like UMShareConfig's, they change nothing here. */
    public void setShareConfig(UMShareConfig config) {
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void release() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
