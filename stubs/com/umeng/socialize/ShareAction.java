// Stand-in for the social share SDK's share builder: a small in-process replacement written from this app's calls.
// There is no share panel: open() shares to the first platform of the display list.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /** Reports onStart now and onResult (posted to the main looper) for the first listed platform. */
    public void open() {
        if (displayList.length == 0 || callback == null) {
            return;
        }
        final SHARE_MEDIA platform = displayList[0];
        final UMShareListener listener = callback;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }
}
