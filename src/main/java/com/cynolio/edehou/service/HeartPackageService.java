/*
 * onCreate captures the token and account, opens the IM core and registers pushListener. Each
 * pushed message goes through notifyMessage(imId), which looks the sender up on the server. Only
 * if a user comes back does it post a notification that reopens ChatActivity for that sender.
 * onDestroy unregisters the listener and sends updateLogOutTime with the token captured at
 * creation.
 */
package com.cynolio.edehou.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.data.UserInfoResponse;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.InfoUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs while the user is signed in: keeps the user's IM session and posts a notification for each
 * incoming message. On stop it tells the server when the user went offline.
 */
public class HeartPackageService extends Service {
    /**
     * Key passed to YWAPI.createIMCore together with the signed-in account.
     */
    private static final String APP_KEY = "YOUR_IM_APP_KEY";
    /**
     * Notification channel id. From API 26 the channel is created under this id before each post,
     * and the builder uses it on every version.
     */
    private static final String CHANNEL = "message";

    /**
     * Read once in onCreate, so onDestroy reports the logout for the session this service started
     * with, even if the stored token changes meanwhile.
     */
    private String token;
    private IYWConversationService conversationService;
    /**
     * Used as both the notification id and the PendingIntent request code, then incremented. Each
     * message therefore gets its own notification and its own intent with that sender's extras. It
     * starts at 0 for each service instance.
     */
    private int notificationId;

    private final IYWP2PPushListener pushListener = new IYWP2PPushListener() {
        @Override
        public void onPushMessage(IYWContact contact, List<YWMessage> messages) {
            // Each message in the batch triggers one lookup and one notification, all for the same
            // contact; a batch of three messages gives three notifications.
            for (YWMessage message : messages) {
                notifyMessage(contact.getUserId());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        token = InfoUtil.getToken();
        conversationService = YWAPI.createIMCore(InfoUtil.getAccount(), APP_KEY).getConversationService();
        conversationService.addP2PPushListener(pushListener);
    }

    /** The IM keeps ids in lower case: the server gives the sender's account and name; no answer, no notification. */
    private void notifyMessage(String imId) {
        // The lookup runs on the IO scheduler and delivers on the main thread. Errors are dropped,
        // so a failed lookup posts nothing.
        EdeHouFactory.getUserApi().getUserInfo(imId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoResponse<UserData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfoResponse<UserData> userInfoResponse) {
                        UserData sender = userInfoResponse.getData();
                        if (sender != null) {
                            notifyMessage(sender.getAccount(), sender.getName());
                        }
                    }
                });
    }

    private void notifyMessage(String account, String name) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id on each post
        // doesn't add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.setAction("Notification");
        intent.putExtra("account", account);
        intent.putExtra("name", name);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent. FLAG_IMMUTABLE is
        // added from API 23, where it exists, and apps targeting API 31 or later must set a
        // mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // A tap opens ChatActivity with the sender's account and name and the action
        // "Notification", and setAutoCancel removes the notification on that tap.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_voice)
                .setContentTitle(name)
                .setContentText(getString(R.string.new_voice_message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, notificationId, intent, flags))
                .build();
        // Post-increment: the first message uses id 0 for both the pending intent and the
        // notification, and the next message uses 1.
        manager.notify(notificationId++, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed first, so no new notifications are posted while the service
        // shuts down.
        conversationService.removeP2PPushListener(pushListener);
        // The result is ignored, so there is no observeOn. Errors are swallowed, so a failed
        // logout report is not retried.
        EdeHouFactory.getUserApi().updateLogOutTime(token)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response response) {

                    }
                });
    }
}
