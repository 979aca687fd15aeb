/*
 * Runs HeartPackageService while signed in as me and sends one IM audio message from another
 * registered account. It then checks the single posted notification: its title is the sender's
 * name and its content intent opens ChatActivity on the sender's page. The same run checks that
 * destroying the service records me as logged out on the server.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.service.HeartPackageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A message arriving while signed in posts a notification that opens the sender's page. */
public class NotificationJobTest extends JobTestSupport {

    @Test
    public void incomingMessageNotifiesAndStopRecordsLogOut() throws Exception {
        register("QQ_Ada_9F", "Ada Quinn", "F");
        // The sender is only registered; me signs in, so the stored token and account belong to
        // the receiver.
        signIn("me", "Me", "M");
        // The service is created and started before the message is sent.
        ServiceController<HeartPackageService> service = Robolectric.buildService(HeartPackageService.class,
                new Intent(RuntimeEnvironment.getApplication(), HeartPackageService.class)).create().startCommand(0, 1);
        // The callback is a dynamic proxy that returns null from every method, which is enough for
        // these void callbacks.
        YWAPI.createIMCore("QQ_Ada_9F", "YOUR_IM_APP_KEY").getConversationService().getConversationCreater().createConversationIfNotExist("me")
                .getMessageSender().sendMessage(YWMessageChannel.createAudioMessage("v", 3, 1, "amr"), 0, (IWxCallback) Proxy.newProxyInstance(
                        IWxCallback.class.getClassLoader(), new Class[]{IWxCallback.class}, (o, m, a) -> null));
        settle();

        ShadowNotificationManager posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is expected for the one message.
        assertEquals(1, posted.size());
        Notification notification = posted.getAllNotifications().get(0);
        assertEquals("Ada Quinn", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent names the sender, so the chat page opened from it shows Ada Quinn at
        // VIP0 with ID 1.
        assertEquals("Notification", open.getAction());
        assertEquals("QQ_Ada_9F", open.getStringExtra("account"));
        Activity page = start(ChatActivity.class, open);
        await(() -> texts(page.findViewById(R.id.title)).equals("Ada Quinn VIP0|"));
        assertEquals("ID:1|1分钟前|", texts(page.findViewById(R.id.tv_user_id)) + texts(page.findViewById(R.id.tv_info)));

        // logOut stays false while the service runs and becomes true after destroy; this is
        // awaited because the change goes through the server.
        assertFalse((Boolean) server.user("me").get("logOut"));
        service.destroy();
        await(() -> (Boolean) server.user("me").get("logOut"));
    }
}
