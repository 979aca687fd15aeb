/*
 * Seeds the server and the in-process IM classes, then opens ChatActivity for gina from the girls
 * list and walks through her page: the info row, the report warning and its acknowledgement, the
 * first 20 of her 21 voice messages, a voice recorded and sent by this user, its playback, and the
 * older message pulled in by a refresh. Messages are sent through im(), which calls the IM API
 * directly. Recording goes through the recorder button's private listener, which is reached by
 * reflection.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.*;
import com.cynolio.edehou.widget.AudioRecorderButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Someone's page: info, warning, history, a recorded voice sent, played, older messages pulled in. */
public class TalkJobTest extends JobTestSupport {

    /**
     * Sends an audio message of the given length in seconds from one IM user to another, with a
     * callback proxy whose methods all do nothing and return null.
     */
    private static void im(String from, String to, int seconds) {
        YWAPI.createIMCore(from, "YOUR_IM_APP_KEY").getConversationService().getConversationCreater().createConversationIfNotExist(to)
                .getMessageSender().sendMessage(YWMessageChannel.createAudioMessage("v", seconds, 1, "amr"), 0, (IWxCallback) Proxy.newProxyInstance(
                        IWxCallback.class.getClassLoader(), new Class[]{IWxCallback.class}, (o, m, a) -> null));
    }

    /** Records through the button's own finish listener, with a real file. */
    private static void record(Activity chat) throws Exception {
        // A small file that starts with the AMR header gives the listener a real path and a length
        // above zero.
        File f = new File(chat.getCacheDir(), "voice.amr");
        Files.write(f.toPath(), "#!AMR\n".getBytes());
        ((AudioRecorderButton.AudioFinishRecorderListener) ReflectionHelpers.getField(chat.findViewById(R.id.bt_voice), "listener"))
                .onFinish(2.4f, f.getPath(), f.length());
        settle();
    }

    @Test
    public void talkToSomeone() throws Exception {
        register("gina", "Gina", "F");
        register("rex", "Rex", "M");
        // Rex reports gina, and this report is what makes her page open with the warning dialog.
        EdeHouFactory.getChatApi().postAccuse(EdeHouFactory.getUserApi().login("rex").toBlocking().first().getData(), "gina", "1").toBlocking().first();
        signIn("me", "Me", "M");
        // Twenty-one messages, lasting 1 to 21 seconds, one more than the 20 that the chat shows
        // at first.
        for (int i = 1; i <= 21; i++) {
            im("gina", "me", i);
        }
        settle();

        Activity chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .setAction("GirlFindFragment").putExtra("account", "gina").putExtra("name", "Gina")
                .putExtra("avatar", "").putExtra("gender", "F").putExtra("position", 0));

        assertEquals("1分钟前|ID:1|", texts(chat.findViewById(R.id.ll_info)));
        assertEquals(R.drawable.ic_avatar_girl, (int) ReflectionHelpers.getField(chat.findViewById(R.id.image_view).getTag(), "model"));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(warning.getWindow().getDecorView()).startsWith("该用户已被其他用户举报"));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("", EdeHouFactory.getChatApi().isRemind(InfoUtil.getToken(), "gina").toBlocking().first().getMsg());
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("21s|", texts(list));
        // A bubble's width is 62 dp plus 3.966 dp for each second after the first, so 21 s gives
        // 62 + 20 × 3.966, compared in pixels.
        assertEquals(DensityUtil.dip2px(chat, 62 + 20 * 3.966f), list.getChildAt(0).findViewById(R.id.rl_item).getLayoutParams().width);

        record(chat);
        assertEquals(21, list.getAdapter().getItemCount());
        // The 2.4 seconds recorded show as 2s, so the width adds one second's step past the first.
        assertEquals("2s|", texts(list));
        View bubble = list.getChildAt(0).findViewById(R.id.rl_item);
        assertEquals(DensityUtil.dip2px(chat, 62 + 3.966f), bubble.getLayoutParams().width);
        assertEquals(10L, server.user("me").get("iDouCount"));
        // Gina's side now holds one unread message, the voice just sent.
        assertEquals(1, YWAPI.createIMCore("gina", "YOUR_IM_APP_KEY").getConversationService().getAllUnreadCount());

        // Every media source reports 1000 ms, so idling two seconds passes its end, and the
        // running animation gives way to the still icon.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        bubble.performClick();
        ImageView icon = bubble.findViewById(R.id.iv_voice);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.ic_voice_me, shadowOf(icon.getDrawable()).getCreatedFromResId());

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(chat.findViewById(R.id.swipe_refresh_layout), "mListener")).onRefresh();
        settle();
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
