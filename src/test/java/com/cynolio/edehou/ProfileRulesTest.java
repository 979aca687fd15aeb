/*
 * Checks profile rules on three screens. It covers EditNameActivity's name checks and its handling
 * of a server refusal, the sex that EditSexActivity sends at registration, and the Me page's level
 * display at the top level. Each test signs in or registers on the shared server, drives the
 * screen by clicks, and reads the results back from the server, InfoUtil or the visible texts.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cynolio.edehou.activity.EditNameActivity;
import com.cynolio.edehou.activity.EditSexActivity;
import com.cynolio.edehou.activity.MainActivity;
import com.cynolio.edehou.api.AiDouApi;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.InfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Name rules, the sex sent to register, and the top VIP level on Me. */
public class ProfileRulesTest extends JobTestSupport {

    /** Empty, 13 characters or symbols are refused; 12 letters, digits, Chinese and _ pass; a server refusal keeps the screen. */
    @Test
    public void unfitNamesAreRefused() throws Exception {
        signIn("mia", "Mia", "F");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class).setAction("MeFragment");
        Activity edit = start(EditNameActivity.class, intent.putExtra("name", "Mia"));
        EditText text = edit.findViewById(R.id.text);
        // An empty name, thirteen letters, and a name with a space and ! each get the
        // nonconforming-name toast, and the screen does not finish.
        for (String name : new String[]{"", "abcdefghijklm", "Mi a!"}) {
            text.setText(name);
            edit.findViewById(R.id.bt_next).performClick();
            settle();
            assertEquals(name, "昵称不符合规范", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        // None of the refused names reached the server.
        assertEquals("Mia", server.user("mia").get("name"));
        String token = InfoUtil.getToken();
        // An invalid token makes the server refuse a valid name: the expired-login toast shows and
        // the screen stays. The real token is restored afterwards.
        InfoUtil.setToken("expired");
        text.setText("Mia2");
        edit.findViewById(R.id.bt_next).performClick();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        InfoUtil.setToken(token);
        // Twelve characters mixing Chinese, _, letters and digits, one fewer than the refused
        // length.
        text.setText("米娅_Mia123456");
        edit.findViewById(R.id.bt_next).performClick();
        await(edit::isFinishing);
        assertEquals("米娅_Mia123456", server.user("mia").get("name"));
    }

    private static Activity sex(String uid, String gender) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSexActivity.class);
        // The name extra is fixed to N, and uid becomes the registered account.
        return start(EditSexActivity.class, intent.putExtra("uid", uid).putExtra("gender", gender).putExtra("name", "N"));
    }

    /** 男 preselects male and registers M; a tap on the other sex wins; an existing account still signs in. */
    @Test
    public void sexSentToRegister() throws Exception {
        // The gender extra 男 preselects the male button.
        Activity s = sex("a1", "男");
        assertTrue(s.findViewById(R.id.male).isSelected());
        s.findViewById(R.id.finish).performClick();
        await(s::isFinishing);
        assertEquals("M", server.user("a1").get("sex"));

        s = sex("a2", "M");
        // The tap on female overrides the preselected M.
        s.findViewById(R.id.female).performClick();
        settle();
        s.findViewById(R.id.finish).performClick();
        await(s::isFinishing);
        assertEquals("F", server.user("a2").get("sex"));

        // a1 already exists as M, so 女 does not change its stored sex, and finishing still signs
        // in as a1.
        s = sex("a1", "女");
        s.findViewById(R.id.finish).performClick();
        await(s::isFinishing);
        assertEquals("M", server.user("a1").get("sex"));
        assertEquals("a1", InfoUtil.getAccount());
    }

    /** Level 8 shows progress toward VIP9; reaching 9 fills the bar and hides the next-level texts. */
    @Test
    public void topLevelFillsTheBar() throws Exception {
        signIn("mia", "Mia", "F");
        AiDouApi aiDou = EdeHouFactory.getAiDouApi();
        // 4999 yuan puts Mia at VIP8, 10 aidou short of VIP9, with the bar at 99.
        aiDou.recharge(InfoUtil.getToken(), 4999).toBlocking().first();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        View me = ((ViewGroup) main.get().findViewById(R.id.main_pager)).getChildAt(4);
        ProgressBar bar = me.findViewById(R.id.progress_bar);
        await(() -> texts(me).contains("VIP8|VIP9|还需10爱豆升级|"));
        assertEquals(99, bar.getProgress());

        aiDou.recharge(InfoUtil.getToken(), 1).toBlocking().first();
        // Pause and resume reload the page after the extra 1 yuan. At VIP9 the bar reads 100 and
        // neither a next level nor a remaining amount shows.
        main.pause().resume();
        await(() -> bar.getProgress() == 100);
        assertTrue(texts(me).contains("VIP9|"));
        assertFalse(texts(me).contains("VIP10") || texts(me).contains("还需"));
    }
}
