/*
 * Drives the aidou screens against the test server and checks the balance the server stores after
 * each action. Each test signs in user me, opens an activity, clicks its buttons, then compares
 * toasts, visible texts and server fields. Together they cover the three tasks and sharing, a task
 * the server refuses, the record list with pull-to-refresh, and a recharge order that is never
 * paid.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.cynolio.edehou.activity.*;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.InfoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;

/** Earn aidou, aidou record, recharge. */
public class AidouJobTest extends JobTestSupport {

    /**
     * Reads the balance straight from the server's record for me, where it is stored as a Long.
     */
    private static long aidou() {
        return (Long) server.user("me").get("iDouCount");
    }

    @Test
    public void earnAidouByTasksAndShare() throws Exception {
        signIn("me", "Me", "M");
        Activity earn = start(EarnAidouActivity.class, null);
        int[] take = {R.id.bt_take_one, R.id.bt_take_two, R.id.bt_take_three};
        // Balances after each take: from the starting 20, the tasks add 5, 10 and 25.
        long[] after = {25, 35, 60};
        for (int i = 0; i < 3; i++) {
            assertTrue(earn.findViewById(take[i]).isEnabled());
            earn.findViewById(take[i]).performClick();
            settle();
            assertEquals(after[i], aidou());
            // A taken task's button stays disabled.
            assertFalse(earn.findViewById(take[i]).isEnabled());
        }
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        earn.findViewById(R.id.bt_share).performClick();
        settle();
        // Sharing adds 5 more, taking 60 to 65.
        assertEquals(65, aidou());
        assertEquals("分享成功，获得5爱豆", ShadowToast.getTextOfLatestToast());
        // A new activity reads the taken state back, so all three buttons start disabled.
        Activity again = start(EarnAidouActivity.class, null);
        for (int id : take) {
            assertFalse(again.findViewById(id).isEnabled());
        }
    }

    /** A task already taken (on another phone, say): the server's refusal is shown, not success. */
    @Test
    public void refusedTaskIsNotShownAsTaken() {
        signIn("me", "Me", "M");
        Activity earn = start(EarnAidouActivity.class, null);
        // Takes the 5-aidou task through the API first, so the button's own request is refused.
        EdeHouFactory.getAiDouApi().onlineTask(InfoUtil.getToken(), 5).toBlocking().first();
        earn.findViewById(R.id.bt_take_one).performClick();
        settle();
        assertEquals("该任务已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordRowsAndPullToRefresh() throws Exception {
        signIn("me", "Me", "M");
        // Takes the 10-aidou task so the list opens with one row: type, amount, then a yyyy-MM-dd
        // HH:mm time.
        EdeHouFactory.getAiDouApi().onlineTask(InfoUtil.getToken(), 10).toBlocking().first();
        Activity record = start(RecordAidouActivity.class, null);
        RecyclerView list = record.findViewById(R.id.recycler_view);
        assertTrue(texts(list).matches("在线任务\\|10爱豆\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|"));
        // Shares, then fires the swipe layout's refresh listener, read by reflection, as a pull
        // would.
        EdeHouFactory.getAiDouApi().shareTask(InfoUtil.getToken()).toBlocking().first();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(record.findViewById(R.id.swipe_refresh_layout), "mListener")).onRefresh();
        settle();
        // The newest row comes first, and the list now holds both.
        assertTrue(texts(list).startsWith("分享任务|5爱豆|"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void unpaidOrderIsNotCredited() throws Exception {
        signIn("me", "Me", "M");
        Activity recharge = start(RechargeActivity.class, null);
        assertEquals("尚未首次充值|", texts(recharge.findViewById(R.id.tv_first_recharge)));
        recharge.findViewById(R.id.bt_money_one).performClick();
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The order is still recorded, with total 6.00.
        assertTrue(((List<?>) server.user("me").get("orders")).get(0).toString().contains("total_amount=6.00"));
        settle();
        // An unpaid order credits nothing: no charge, and the balance stays at 20.
        assertEquals(0, server.user("me").get("chargeMoney"));
        assertEquals(20, aidou());
    }
}
