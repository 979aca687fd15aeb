/*
 * Checks the Me page, child 4 of the main pager, for a signed-in Mia. me optionally recharges
 * before MainActivity starts and waits for her name; opens clicks one row and returns the class of
 * the screen it started. One test checks the amounts shown and where each row leads. The other
 * edits the name through EditNameActivity and reads it back from the server.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cynolio.edehou.activity.EarnAidouActivity;
import com.cynolio.edehou.activity.EditNameActivity;
import com.cynolio.edehou.activity.MainActivity;
import com.cynolio.edehou.activity.RechargeActivity;
import com.cynolio.edehou.activity.RecordAidouActivity;
import com.cynolio.edehou.activity.SettingActivity;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.InfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Me, and editing the name from it. */
public class MeJobTest extends JobTestSupport {

    static View me(int yuan) throws Exception {
        signIn("mia", "Mia", "F");
        // A recharge of 0 skips the API call and leaves Mia's starting balance.
        if (yuan > 0) {
            EdeHouFactory.getAiDouApi().recharge(InfoUtil.getToken(), yuan).toBlocking().first();
        }
        Activity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View me = ((ViewGroup) main.findViewById(R.id.main_pager)).getChildAt(4);
        // The page fills from the server asynchronously, so the name is awaited before returning.
        await(() -> texts(me).contains("Mia"));
        return me;
    }

    private static String opens(View me, int row) {
        me.findViewById(row).performClick();
        // settle runs before the queue is read, so a start that follows a server answer is
        // included. getNextStartedActivity also removes the intent, so the next call sees only its
        // own row's screen.
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Name, aidou, level progress; rows and menu open their screens. */
    @Test
    public void showsAccountAndOpensScreens() throws Exception {
        View me = me(45);

        // After a 45 yuan recharge the page shows 470 aidou and VIP2 toward VIP3 with 150 still
        // needed, and the bar stands at 50.
        assertEquals("Mia|充值|我的爱豆：|470|VIP2|VIP3|还需150爱豆升级|", texts(me.findViewById(R.id.rl_user_info)));
        assertEquals(50, ((ProgressBar) me.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(RechargeActivity.class.getName(), opens(me, R.id.bt_recharge));
        assertEquals(RechargeActivity.class.getName(), opens(me, R.id.rl_user_info));
        assertEquals(EarnAidouActivity.class.getName(), opens(me, R.id.ll_earn_aidou));
        assertEquals(RecordAidouActivity.class.getName(), opens(me, R.id.ll_aidou_record));
        assertEquals(EditNameActivity.class.getName(), opens(me, R.id.ll_name));
        ((Toolbar) me.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_setting, 0);
        // The setting item is fired on the toolbar menu directly, then followed to
        // SettingActivity.
        assertEquals(SettingActivity.class.getName(), follow().getClass().getName());
    }

    /** Name edited from Me: the new name is sent, toasted and the screen closes. */
    @Test
    public void editsName() throws Exception {
        me(0).findViewById(R.id.ll_name).performClick();
        Activity edit = follow();
        EditText text = edit.findViewById(R.id.text);
        // The edit screen opens filled with the current name.
        assertEquals("Mia", text.getText().toString());
        text.setText("Mia_2");
        edit.findViewById(R.id.bt_next).performClick();
        await(edit::isFinishing);

        // The new name is read back from the server, not only from the screen.
        assertEquals("Mia_2", server.user("mia").get("name"));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
    }
}
