/*
 * Drives ChatActivity as reached by tapping the girls list. open loads Bea, signs in as Amy,
 * starts the launcher screen and follows the tap into the chat pager. The tests then check the
 * pager's pages and title, and that the report and block menu shows only on another user's page.
 * They also check what reporting and blocking leave on the server. Each test starts from the
 * server cleared by cleanState, so Amy and Bea are the only accounts unless a test adds more.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.adapter.ViewPagerAdapter;
import com.cynolio.edehou.fragment.PictureFragment;
import com.cynolio.edehou.fragment.SingleChatFragment;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.InfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChatActivity opened from the girls list, and its report and block menu. */
public class ChatScreenJobTest extends JobTestSupport {

    /** Signed in as Amy, taps Bea (VIP2, row 0) or Amy (row 1) in the girls list and follows to ChatActivity. */
    private static Activity open(int row) throws Exception {
        // Bea is loaded and Amy registered by signIn, giving the two rows awaited below: Bea at
        // row 0 and Amy at row 1. Bea's chargeMoney of 30 shows as VIP2 in her title.
        server.loadPeople(new ByteArrayInputStream(
                "[{\"account\":\"bea\",\"name\":\"Bea\",\"sex\":\"F\",\"chargeMoney\":30}]".getBytes()));
        signIn("amy", "Amy", "F");
        Intent l = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is looked up through the package manager rather than named, then
        // started with that same intent.
        Activity main = start(Class.forName(l.getComponent().getClassName()).asSubclass(Activity.class), l);
        // Page 0 of the main pager holds the girls list.
        RecyclerView girls = ((ViewGroup) main.findViewById(R.id.main_pager)).getChildAt(0).findViewById(R.id.recycler_view);
        // Rows come from the server asynchronously, so the tap waits until both rows are laid out.
        await(() -> girls.getChildCount() == 2);
        girls.getChildAt(row).performClick();
        return follow();
    }

    private static boolean menuShown(Activity chat) {
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu();
        boolean accuse = menu.findItem(R.id.menu_accuse).isVisible();
        // Both items must share visibility, so one boolean stands for the whole report and block
        // menu; a mismatch fails the test here.
        assertEquals(accuse, menu.findItem(R.id.menu_defriend).isVisible());
        return accuse;
    }

    /** One page per listed user, titled "name VIPn"; report/block only on another's page. */
    @Test
    public void pagesThroughTheList() throws Exception {
        Activity chat = open(1);
        ViewPager pager = chat.findViewById(R.id.view_pager);
        TextView title = chat.findViewById(R.id.title);
        await(() -> title.getText().toString().equals("Amy VIP0"));
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        // The pager starts at the tapped row, so opening row 1 makes item 1 current.
        assertEquals(1, pager.getCurrentItem());
        // By these expectations another user's page is a SingleChatFragment and one's own page is
        // a PictureFragment.
        assertTrue(pages.getItem(0) instanceof SingleChatFragment);
        assertTrue(pages.getItem(1) instanceof PictureFragment);
        assertFalse(menuShown(chat));
        // Menu visibility follows the current page; the return to page 1 is awaited because the
        // menu updates only after the looper runs.
        pager.setCurrentItem(0);
        await(() -> title.getText().toString().equals("Bea VIP2"));
        assertTrue(menuShown(chat));
        pager.setCurrentItem(1);
        await(() -> !menuShown(chat));
    }

    /** Report opens AccuseActivity; none checked toasts and sends nothing; a failed send is toasted; the checked reason is sent. */
    @Test
    public void reportSendsTheCheckedReason() throws Exception {
        Activity chat = open(0);
        assertTrue(menuShown(chat));
        // Choosing report closes the chat screen and starts AccuseActivity, which follow then
        // opens.
        shadowOf(chat).clickMenuItem(R.id.menu_accuse);
        assertTrue(chat.isFinishing());
        Activity accuse = follow();
        accuse.findViewById(R.id.to_submit).performClick();
        // Submitting with no reason checked shows the no-type toast and records nothing for amy.
        settle();
        assertEquals("未选择举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.accuses("amy").isEmpty());
        ((RadioGroup) accuse.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        // failNext makes the next chat/accuse call fail, so the first submit with radio child 1
        // checked gets the network-error toast and the screen stays open. The retry then goes
        // through.
        server.failNext("chat/accuse");
        accuse.findViewById(R.id.to_submit).performClick();
        await(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(accuse.isFinishing());
        accuse.findViewById(R.id.to_submit).performClick();
        await(accuse::isFinishing);
        // The server lists each accuse as account:reason, and radio child 1 carries 广告骚扰.
        assertEquals("[bea:广告骚扰]", server.accuses("amy").toString());
    }

    /** Report and block with no user on the page (an empty chat list): the menu does nothing. */
    @Test
    public void menuWithoutAUserDoesNothing() {
        signIn("amy", "Amy", "F");
        // Amy has no chats here, so the ChatFragment action leaves no user on the page even though
        // bea is passed as the account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).setAction("ChatFragment");
        Activity chat = start(ChatActivity.class, intent.putExtra("account", "bea"));
        shadowOf(chat).clickMenuItem(R.id.menu_accuse);
        // The screen not finishing shows that the accuse item started nothing.
        assertFalse(chat.isFinishing());
    }

    /** Block asks first, then postDeFriend; code "1" closes and the message is toasted. */
    @Test
    public void blockConfirmsThenCloses() throws Exception {
        Activity chat = open(0);
        shadowOf(chat).clickMenuItem(R.id.menu_defriend);
        // Nothing is blocked until the dialog is confirmed.
        settle();
        assertEquals("[]", server.user("amy").get("blocked").toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming posts the block; the success answer closes the screen and toasts the server's
        // message.
        await(chat::isFinishing);
        assertEquals("[bea]", server.user("amy").get("blocked").toString());
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
    }

    /** Block refused (already blocked): the message is toasted and the screen stays. */
    @Test
    public void blockRefusedStaysOpen() throws Exception {
        Activity chat = open(0);
        // Blocking bea through the API first makes the menu's request the second one, which the
        // server refuses.
        EdeHouFactory.getChatApi().postDeFriend(InfoUtil.getToken(), "bea").toBlocking().first();
        shadowOf(chat).clickMenuItem(R.id.menu_defriend);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal message is toasted and the screen is not closed.
        await(() -> "你已拉黑过该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chat.isFinishing());
    }
}
