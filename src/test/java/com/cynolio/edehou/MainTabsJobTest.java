/*
 * Exercises the list tabs of the main pager against loaded people: the girls list signed out and
 * signed in, the boys list, the ranking by scope and sex, and the chat list's unread badges.
 * Helpers start the launcher activity and pick one pager child, tap a row and peek at the intent
 * it started, and fire pull to refresh directly. send delivers IM audio messages to amy. reloads
 * counts server hits for one event, so the resume test can compare the counts before and after
 * extra pause and resume cycles.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.cynolio.edehou.activity.MainActivity;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The lists of the main screen's tabs. */
public class MainTabsJobTest extends JobTestSupport {
    /**
     * A callback that ignores every result; the tests check delivery through the screens instead.
     */
    private static final IWxCallback CB = new IWxCallback() {
        public void onSuccess(Object... r) {
        }

        public void onProgress(int p) {
        }

        public void onError(int c, String i) {
        }
    };

    private static void people(String json) {
        // Single quotes become double quotes so the JSON can be written in Java strings without
        // escapes.
        server.loadPeople(new ByteArrayInputStream(json.replace('\'', '"').getBytes()));
    }

    private static View tab(int i) throws Exception {
        Intent l = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = start(Class.forName(l.getComponent().getClassName()).asSubclass(Activity.class), l);
        // Children of the main pager are the tabs as these tests use them: 0 girls, 1 boys, 2
        // ranking, 3 chats.
        return ((ViewGroup) main.findViewById(R.id.main_pager)).getChildAt(i);
    }

    private static Intent tap(View tab, int row) {
        // Clearing the queue first makes the peeked intent the one this tap started; peeking
        // leaves it queued for a later follow.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((RecyclerView) tab.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static void assertOpens(Intent i, String action, int position, String account) {
        assertEquals(action, i.getAction());
        assertEquals(position, i.getIntExtra("position", -1));
        assertEquals(account, i.getStringExtra("account"));
    }

    private static void send(String from, int n) throws Exception {
        // One empty temp file serves as the audio for all n messages and is deleted when the JVM
        // exits.
        File f = File.createTempFile("voice", ".amr");
        f.deleteOnExit();
        for (int k = 0; k < n; k++) {
            // Each message comes from an IM core for the sender's account, in that account's
            // conversation with amy.
            YWAPI.createIMCore(from, "YOUR_IM_APP_KEY").getConversationService().getConversationCreater()
                    .createConversationIfNotExist("amy").getMessageSender()
                    .sendMessage(YWMessageChannel.createAudioMessage(f.getPath(), 1, 1, "amr"), 1000, CB);
        }
        // settle lets IM delivery reach the app before the caller checks the screen.
        settle();
    }

    private static void pull(View tab) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                tab.findViewById(R.id.swipe_refresh_layout), "mListener")).onRefresh();
    }

    /** Signed out: the girls list loads from the location fix, and pull to refresh keeps it; a tap pages from that row. */
    @Test
    public void girlsSignedOutLoadFromTheFix() throws Exception {
        // The device sits at 30.27, 120.15. Amy is 0.03° of latitude north, about 3.3 km, shown as
        // 3公里. Bea has no place and shows 100米, with her 90 minutes shown as 1小时前. Bob is male and
        // is not listed.
        people("[{'account':'amy','name':'Amy','sex':'F','latitude':30.3,'longitude':120.15},"
                + "{'account':'bea','name':'Bea','sex':'F','logOutMinutesAgo':90},{'account':'bob','name':'Bob','sex':'M'}]");
        placeDevice(30.27, 120.15);
        View girls = tab(0);
        await(() -> texts(girls).equals("3公里*1分钟前|100米*1小时前|"));
        // Cy is 0.06° north, about 6.7 km, and joins after the pull as 7公里; Amy and Bea stay in
        // the expected text.
        people("[{'account':'cy','name':'Cy','sex':'F','latitude':30.33,'longitude':120.15}]");
        pull(girls);
        await(() -> texts(girls).equals("3公里*1分钟前|100米*1小时前|7公里*1分钟前|"));
        // Row 1 is Bea, so the intent carries position 1 and her account.
        assertOpens(tap(girls, 1), "GirlFindFragment", 1, "bea");
    }

    /** Girls signed out without a fix: nothing loads, a toast tells why. */
    @Test
    public void girlsSignedOutWithoutFixWait() throws Exception {
        people("[{'account':'amy','name':'Amy','sex':'F'}]");
        View girls = tab(0);
        // With no fix placed, a fixed settle shows nothing loaded and the toast asks the user to
        // check the location permission.
        settle();
        assertEquals("", texts(girls));
        assertEquals("定位失败，请检查定位权限", ShadowToast.getTextOfLatestToast());
    }

    /** Girls signed in: loads at once; pull to refresh and a bus event reload it. */
    @Test
    public void girlsSignedInReloadOnPullAndBusEvent() throws Exception {
        signIn("bob", "Bob", "M");
        people("[{'account':'amy','name':'Amy','sex':'F'}]");
        View girls = tab(0);
        // Signed in, the list loads without any fix. A row with no place shows 100米, and one
        // without logOutMinutesAgo shows 1分钟前.
        await(() -> texts(girls).equals("100米*1分钟前|"));
        people("[{'account':'bea','name':'Bea','sex':'F','logOutMinutesAgo':5}]");
        // App's place is set before the pull, yet the rows still read 100米.
        App.setLatitude(30);
        App.setLongitude(120);
        pull(girls);
        await(() -> texts(girls).equals("100米*1分钟前|100米*5分钟前|"));
        people("[{'account':'cat','name':'Cat','sex':'F','logOutMinutesAgo':15}]");
        // A "moved" post on RxBus reloads the list; endsWith accepts whatever rows come before
        // Cat's.
        RxBus.getInstance().post("moved");
        await(() -> texts(girls).endsWith("|100米*15分钟前|"));
    }

    /** The boys tab lists "M" users and pages from the tapped row. */
    @Test
    public void boysListAndTap() throws Exception {
        people("[{'account':'amy','name':'Amy','sex':'F'},{'account':'bob','name':'Bob','sex':'M','logOutMinutesAgo':30}]");
        signIn("cal", "Cal", "M");
        View boys = tab(1);
        // Both M accounts are listed, Bob at 30 minutes first and the signed-in Cal at 1 minute;
        // Amy is not.
        await(() -> texts(boys).equals("100米*30分钟前|100米*1分钟前|"));
        assertOpens(tap(boys, 0), "BoyFindFragment", 0, "bob");
    }

    /** Ranking by scope from the fix's place and by sex; a tap pages through that ranking. */
    @Test
    @Config(shadows = AppStart.PlaceGeocoder.class)
    public void rankingByScopeAndSex() throws Exception {
        // Ann, Bea and Dan are in city X of province P, Fox is in city Y, Cat in province Q and
        // Eve in country K.
        String p = "'country':'C','province':'P','city':";
        people("[{'account':'a','name':'Ann','sex':'F','chargeMoney':10," + p + "'X'},"
                + "{'account':'b','name':'Bea','sex':'F','chargeMoney':30," + p + "'Y'},"
                + "{'account':'c','name':'Cat','sex':'F','chargeMoney':60,'country':'C','province':'Q'},"
                + "{'account':'d','name':'Dan','sex':'M','chargeMoney':5," + p + "'X'},"
                + "{'account':'e','name':'Eve','sex':'F','chargeMoney':99,'country':'K'},"
                + "{'account':'f','name':'Fox','sex':'M','chargeMoney':50," + p + "'Y'}]");
        // Country C, province P and city X are set before the fix is placed and the tab loads; the
        // expected lists below match that place.
        System.setProperty("location.country", "C");
        System.setProperty("location.province", "P");
        System.setProperty("location.city", "X");
        placeDevice(30.27, 120.15);
        View rank = tab(2);
        // The first list ranks girls in country C by chargeMoney: Cat 60, Bea 30, Ann 10. Eve, at
        // 99, is left out because she is in country K.
        await(() -> texts(rank).endsWith("|1 Cat|2 Bea|3 Ann|"));
        rank.findViewById(R.id.rb_city).performClick();
        // City scope keeps only Ann, the one girl in X.
        await(() -> texts(rank).endsWith("|1 Ann|"));
        rank.findViewById(R.id.rb_boy).performClick();
        // Switching to boys keeps the city scope, and Dan is the only male in X.
        await(() -> texts(rank).endsWith("|1 Dan|"));
        rank.findViewById(R.id.rb_province).performClick();
        // Province P boys: Fox with 50 ahead of Dan with 5.
        await(() -> texts(rank).endsWith("|1 Fox|2 Dan|"));
        // Row 1 is Dan. His intent also carries requestCode 1 and gender M, and the pager it opens
        // holds the two ranked boys with Dan current.
        Intent i = tap(rank, 1);
        assertOpens(i, "RankingListFragment", 1, "d");
        assertEquals(1, i.getIntExtra("requestCode", -1));
        assertEquals("M", i.getStringExtra("gender"));
        ViewPager pages = follow().findViewById(R.id.view_pager);
        await(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    /** Reloads of the nearby lists and of the chat list for one bus event and one new message. */
    private static String reloads() throws Exception {
        // Hit counts are read before the event, so the result holds only the reloads the event
        // causes, as "near chats".
        int near = server.hits("list/getNearByUser"), chats = server.hits("list/getChatListUser");
        RxBus.getInstance().post("moved");
        // One message from bob follows the bus event, so the chat-list count includes the reloads
        // that message causes.
        send("bob", 1);
        return (server.hits("list/getNearByUser") - near) + " " + (server.hits("list/getChatListUser") - chats);
    }

    /** Girls, boys and chats resumed again, the lists reload no more often for a bus event or a new message. */
    @Test
    public void resumingKeepsOneReloadPerEvent() throws Exception {
        people("[{'account':'bob','name':'Bob','sex':'M'}]");
        signIn("amy", "Amy", "F");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        String once = reloads();
        // Two more pause and resume cycles. If each resume added listeners, one event would cause
        // more reloads and the two strings would differ.
        main.pause().resume().pause().resume();
        settle();
        assertEquals(once, reloads());
    }

    /** Chats with IM unread badges (0 hidden, 1-9, "9+") and "label(n)"; mark all read; a tap marks one read. */
    @Test
    public void chatListBadgesAndMarkRead() throws Exception {
        people("[{'account':'bob','name':'Bob','sex':'M'},{'account':'cat','name':'Cat','sex':'F'},{'account':'dan','name':'Dan','sex':'M'}]");
        signIn("amy", "Amy", "F");
        // Each sender logs in for its own token and opens a chat with amy, giving three rows.
        for (String s : new String[]{"dan", "cat", "bob"}) {
            EdeHouFactory.getChatApi().chatWith(EdeHouFactory.getUserApi().login(s).toBlocking().first().getData(), "amy")
                    .toBlocking().first();
        }
        // Cat sends 9 messages and Bob 10. The label reads 未读(19), Bob's badge caps at 9+, Cat's
        // shows 9 and Dan's zero is hidden.
        send("cat", 9);
        send("bob", 10);
        View chat = tab(3);
        await(() -> texts(chat).equals("聊天|未读(19)|1分钟前|9+|1分钟前|9|1分钟前|"));
        // Marking all read removes every badge and the count on the label.
        chat.findViewById(R.id.bt_menu_view).performClick();
        await(() -> texts(chat).equals("聊天|未读|1分钟前|1分钟前|1分钟前|"));
        // A new message from Cat brings back a count of 1 on the label and on her row, row 1.
        send("cat", 1);
        await(() -> texts(chat).equals("聊天|未读(1)|1分钟前|1分钟前|1|1分钟前|"));
        // Tapping her row opens the chat pager at position 1 and marks her row read, leaving the
        // label with no count.
        assertOpens(tap(chat, 1), "ChatFragment", 1, "cat");
        await(() -> texts(chat).startsWith("聊天|未读|"));
    }
}
