package com.cynolio.edehou;

import android.app.Activity;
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

/** J19: a message arriving while signed in posts a notification that opens the sender's page. */
public class NotificationJobTest extends JobTestSupport {

    @Test
    public void incomingMessageNotifiesAndStopRecordsLogOut() throws Exception {
        register("gina", "Gina", "F");
        signIn("me", "Me", "M");
        ServiceController<HeartPackageService> service = Robolectric.buildService(HeartPackageService.class,
                new Intent(RuntimeEnvironment.getApplication(), HeartPackageService.class)).create().startCommand(0, 1);
        YWAPI.createIMCore("gina", "YOUR_IM_APP_KEY").getConversationService().getConversationCreater().createConversationIfNotExist("me")
                .getMessageSender().sendMessage(YWMessageChannel.createAudioMessage("v", 3, 1, "amr"), 0, (IWxCallback) Proxy.newProxyInstance(
                        IWxCallback.class.getClassLoader(), new Class[]{IWxCallback.class}, (o, m, a) -> null));
        settle();

        ShadowNotificationManager posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("Notification", open.getAction());
        assertEquals("gina", open.getStringExtra("account"));
        Activity page = start(ChatActivity.class, open);
        assertEquals("ID:1|", texts(page.findViewById(R.id.tv_user_id)));

        assertFalse((Boolean) server.user("me").get("logOut"));
        service.destroy();
        await(() -> (Boolean) server.user("me").get("logOut"));
    }
}
