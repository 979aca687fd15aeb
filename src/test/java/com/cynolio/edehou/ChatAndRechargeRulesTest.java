/*
 * Checks chat and recharge rules through the app's own classes: voice URL parsing, the dialogs a
 * finished voice recording meets, which bubble delegate draws a message and how wide, and that a
 * paid order credits the account. Recordings are simulated by calling the voice button's private
 * finish listener, read by reflection, so no audio is captured. Results are read back from the
 * dialog's visible texts, the IM unread counts and the server's user record.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.*;
import com.alipay.sdk.app.PayTask;
import com.cynolio.edehou.activity.*;
import com.cynolio.edehou.api.ChatApi;
import com.cynolio.edehou.delegate.*;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.*;
import com.cynolio.edehou.widget.AudioRecorderButton;
import com.zhy.adapter.recyclerview.base.*;

import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Rules under talking and recharging: voice URLs, what a recording meets, bubbles, and paying. */
public class ChatAndRechargeRulesTest extends JobTestSupport {

    /**
     * Creates an audio message of the given seconds and sends it from one IM account to another;
     * the callback is a proxy whose every method returns null.
     */
    private static YWMessage send(String from, String to, int seconds) {
        YWMessage m = YWMessageChannel.createAudioMessage("v", seconds, 1, "amr");
        YWAPI.createIMCore(from, "YOUR_IM_APP_KEY").getConversationService().getConversationCreater().createConversationIfNotExist(to)
                .getMessageSender().sendMessage(m, 0, (IWxCallback) Proxy.newProxyInstance(
                        IWxCallback.class.getClassLoader(), new Class[]{IWxCallback.class}, (o, x, a) -> null));
        return m;
    }

    /** Opens the person's page, records, and gives the dialog then shown. */
    private static AlertDialog recordTo(String account) {
        // Action Notification with the account extra opens the chat with that person; onFinish(1,
        // "v", 1) acts as a finished 1-second, 1-byte clip.
        Activity chat = start(ChatActivity.class, new Intent(getApplication(), ChatActivity.class)
                .setAction("Notification").putExtra("account", account));
        ((AudioRecorderButton.AudioFinishRecorderListener) ReflectionHelpers.getField(chat.findViewById(R.id.bt_voice), "listener"))
                .onFinish(1, "v", 1);
        settle();
        // The dialog raised by the send check is the latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String said(AlertDialog dialog) {
        // The dialog's visible texts, each followed by '|', message first and then the buttons.
        return texts(dialog.getWindow().getDecorView());
    }

    private static void opensRecharge(AlertDialog dialog) {
        // The positive button is the recharge one and must start RechargeActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(RechargeActivity.class.getName(), shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceUrlParsing() {
        // getDuration reads the duration query parameter and gives null when it is absent.
        assertEquals("7", UrlUtil.getDuration("http://h/voice/1.amr?size=6&duration=7"));
        assertNull(UrlUtil.getDuration("http://h/voice/1.amr?size=6"));
        assertEquals("2", UrlUtil.getParamValue("a=1&b=2", "b"));
        // Only http and https count as URLs; a file path or ftp does not.
        assertTrue(UrlUtil.isUrl("http://h") && UrlUtil.isUrl("https://h"));
        assertFalse(UrlUtil.isUrl("/data/v.amr") || UrlUtil.isUrl("ftp://h"));
    }

    @Test
    public void reportedBlockedAndUnaffordableRecordingsMeetDialogs() throws Exception {
        // split("") yields the six single letters a to f.
        for (String s : "abcdef".split("")) {
            register(s, s, "F");
        }
        // c's own token, so that c can block me.
        String c = EdeHouFactory.getUserApi().login("c").toBlocking().first().getData();
        signIn("me", "Me", "M");
        ChatApi api = EdeHouFactory.getChatApi();
        String me = InfoUtil.getToken();
        // One case per contact: a reported by me, b blocked by me, c blocking me, d and e already
        // chatted with, f never contacted.
        api.postAccuse(me, "a", "1").toBlocking().first();
        api.postDeFriend(me, "b").toBlocking().first();
        api.postDeFriend(c, "me").toBlocking().first();
        api.chatWith(me, "d").toBlocking().first();
        api.chatWith(me, "e").toBlocking().first();

        // Report and block refusals have one button; the lack-of-aidou dialogs have two.
        assertEquals("你已被举报，暂时不能发送消息|确定|", said(recordTo("a")));
        assertEquals("你已将对方拉黑，不能发送消息|确定|", said(recordTo("b")));
        assertEquals("你已被对方拉黑，不能发送消息|确定|", said(recordTo("c")));
        // f is a new contact, so its dialog is about greeting; d is an existing chat, so its
        // dialog is about sending voice.
        AlertDialog hello = recordTo("f");
        assertEquals("爱豆不足，无法和对方打招呼，充值后即可继续|我知道了|充值|", said(hello));
        opensRecharge(hello);
        AlertDialog more = recordTo("d");
        assertEquals("爱豆不足，无法发送语音，充值后即可继续|我知道了|充值|", said(more));
        opensRecharge(more);
        // No contact has an unread message, so every refused recording stayed unsent.
        for (String s : "abcdef".split("")) {
            assertEquals(0, YWAPI.createIMCore(s, "YOUR_IM_APP_KEY").getConversationService().getAllUnreadCount());
        }
        // The balance ends at 0, in line with the lack-of-aidou dialogs.
        assertEquals(0L, server.user("me").get("iDouCount"));
    }

    @Test
    public void ownMessagesAreSentBubblesAndWidthGrowsToACap() {
        // The account set here decides which messages count as own.
        InfoUtil.setAccount("Me");
        ItemViewDelegate<YWMessage> sent = new MsgSendItemDelagate(), received = new MsgReceiveItemDelagate();
        YWMessage mine = send("Me", "gina", 1), hers = send("gina", "Me", 59), long_ = send("gina", "Me", 75);
        // isForViewType splits messages by sender: mine goes only to the sent delegate, hers only
        // to the received one.
        assertTrue(sent.isForViewType(mine, 0) && !received.isForViewType(mine, 0));
        assertTrue(received.isForViewType(hers, 0) && !sent.isForViewType(hers, 0));
        ViewHolder holder = holder(sent);
        sent.convert(holder, mine, 0);
        // Before settling, the send is still pending: progress shows and the length is hidden.
        assertEquals(View.VISIBLE, holder.getView(R.id.progress).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.tv_time).getVisibility());
        settle();
        // Binding again after the send completes shows the length.
        sent.convert(holder, mine, 0);
        assertEquals("1s", time(holder));
        // Width grows with length: 62 for 1 s, 292 for 59 s, and only 296 for 75 s.
        assertEquals(62, holder.getView(R.id.rl_item).getLayoutParams().width);
        holder = holder(received);
        received.convert(holder, hers, 0);
        assertEquals(292, holder.getView(R.id.rl_item).getLayoutParams().width);
        received.convert(holder, long_, 0);
        assertEquals("75s", time(holder));
        assertEquals(296, holder.getView(R.id.rl_item).getLayoutParams().width);
    }

    private static String time(ViewHolder holder) {
        return ((TextView) holder.getView(R.id.tv_time)).getText().toString();
    }

    private static ViewHolder holder(ItemViewDelegate<YWMessage> delegate) {
        // Inflating against an unattached FrameLayout gives the root layout params, which the
        // width checks read.
        return new ViewHolder(LayoutInflater.from(getApplication())
                .inflate(delegate.getItemViewLayoutId(), new FrameLayout(getApplication()), false));
    }

    @Test
    public void onlyAPaidOrderIsRecharged() throws Exception {
        signIn("me", "Me", "M");
        // Makes the payment task answer that the order was paid.
        PayTask.answerPaidForTest(true);
        Activity recharge = start(RechargeActivity.class, null);
        recharge.findViewById(R.id.bt_money_two).performClick();
        // Waits until the first-recharge label shows the completed state.
        await(() -> "已完成首次充值|".equals(texts(recharge.findViewById(R.id.tv_first_recharge))));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The charge of 30 is recorded and the balance reads 320.
        assertEquals(30, server.user("me").get("chargeMoney"));
        assertEquals(320L, server.user("me").get("iDouCount"));
    }
}
