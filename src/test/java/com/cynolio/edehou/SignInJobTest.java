/*
 * Drives LoginActivity under Robolectric, with the identity that sign-in returns supplied through
 * umeng.* system properties; with none set, sign-in fails. The tests cover an account the server
 * already knows, a new QQ account that goes through the name screen and EditSexActivity before it
 * registers, and the failure path. Started services and activities are taken in turn from the
 * application shadow.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.activity.EditSexActivity;
import com.cynolio.edehou.activity.LoginActivity;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.service.HeartPackageService;
import com.cynolio.edehou.util.InfoUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in; a new account goes on to name and sex, then registers. */
public class SignInJobTest extends JobTestSupport {
    private static final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearIdentity() {
        // System properties outlive a test, so each key a test may set is cleared here; otherwise
        // an identity left over could let a later test sign in when it expects failure.
        for (String p : new String[]{"WEIXIN.uid", "QQ.uid", "QQ.name", "QQ.gender"}) {
            System.clearProperty("umeng." + p);
        }
    }

    /**
     * Opens a new LoginActivity and clicks the given provider row; the activity is returned so
     * that callers can wait on isFinishing.
     */
    private static Activity signInWith(int row) {
        Activity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(row).performClick();
        return login;
    }

    /**
     * Takes the next entry from the application's queue of started services, so each call uses one
     * up.
     */
    private static String startedService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    /** A known WeChat account is stored, the service started and the screen closed. */
    @Test
    public void knownAccountSignsIn() throws Exception {
        register("wx1", "Wang", "M");
        System.setProperty("umeng.WEIXIN.uid", "wx1");
        await(signInWith(R.id.ll_weixin)::isFinishing);

        assertEquals("wx1", InfoUtil.getAccount());
        // Renaming with the stored token gives code "1", which shows that the server accepts the
        // token the app kept.
        assertEquals("1", EdeHouFactory.getUserApi().updateName(InfoUtil.getToken(), "W").toBlocking().first().getCode());
        assertEquals(HeartPackageService.class.getName(), startedService());
    }

    /** Sign-in code "-1", the name from sign-in, then the sex: QQ identity prefills name and sex, register and sign in. */
    @Test
    public void newAccountNamesChoosesSexAndRegisters() throws Exception {
        System.setProperty("umeng.QQ.uid", "qq7");
        System.setProperty("umeng.QQ.name", "Qi");
        System.setProperty("umeng.QQ.gender", "女");
        await(signInWith(R.id.ll_qq)::isFinishing);

        // The name screen is known by its intent action "LoginActivity" and opens with the QQ name
        // already filled in.
        Activity name = follow();
        assertEquals("LoginActivity", name.getIntent().getAction());
        EditText text = name.findViewById(R.id.text);
        assertEquals("Qi", text.getText().toString());
        text.setText("七七");
        name.findViewById(R.id.bt_next).performClick();
        assertTrue(name.isFinishing());
        Activity sex = follow();
        assertTrue(sex instanceof EditSexActivity);
        // The QQ gender 女 preselects female, and the server later stores it as F.
        assertTrue(sex.findViewById(R.id.female).isSelected());
        assertFalse(sex.findViewById(R.id.male).isSelected());
        sex.findViewById(R.id.finish).performClick();
        await(sex::isFinishing);

        assertEquals("七七", server.user("qq7").get("name"));
        assertEquals("F", server.user("qq7").get("sex"));
        assertEquals("qq7", InfoUtil.getAccount());
        assertEquals(HeartPackageService.class.getName(), startedService());
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("LoginSuccess", chat.getAction());
        assertEquals("qq7", chat.getStringExtra("account"));
    }

    /** No identity from the sign-in service: a toast, nothing stored, screen stays. */
    @Test
    public void signInErrorToasts() throws Exception {
        Activity login = signInWith(R.id.ll_qq);
        // The toast comes asynchronously, so the test waits for it before it reads the text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertEquals("NULL", InfoUtil.getToken());
        assertFalse(login.isFinishing());
    }
}
