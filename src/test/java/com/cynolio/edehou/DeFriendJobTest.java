/*
 * Starts DeFriendActivity from an explicit intent and checks that the only visible text in its
 * toolbar is the 黑名单 title.
 */
package com.cynolio.edehou;

import android.content.Intent;

import com.cynolio.edehou.activity.DeFriendActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The defriend screen opens with its layout. */
public class DeFriendJobTest extends JobTestSupport {
    @Test
    public void opensWithItsLayout() {
        DeFriendActivity screen = start(DeFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeFriendActivity.class));

        assertEquals("黑名单|", texts(screen.findViewById(R.id.toolbar)));
    }
}
