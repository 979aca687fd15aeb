/*
 * Starts whichever activity the package manager gives as the launcher and checks two states.
 * Signed out, the tab bar shows five tabs and sign-in opens at once. Signed in with a device
 * location, the fix reaches the server and App, and the boys list reloads with a distance.
 */
package com.cynolio.edehou;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynolio.edehou.activity.LoginActivity;
import com.cynolio.edehou.network.EdeHouFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's main screen, sign-in when signed out, and the location fix. */
public class StartJobTest extends JobTestSupport {

    private static Activity launch() throws Exception {
        // The launcher is looked up and not named, so the test follows whichever activity the
        // manifest marks as the main entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
    }

    @Test
    public void signedOutShowsTheTabsAndOpensSignIn() throws Exception {
        Activity main = launch();

        assertEquals("附近女生|附近男生|排行|聊天|我|", texts(main.findViewById(R.id.rg_tab)));
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void signedInFixIsStoredSentAndReloadsTheLists() throws Exception {
        // Bob is registered at 30.30 N, 120.15 E. Alice's device at 30.27 N is about 0.03 × 111 ≈
        // 3.3 km further south, and the boys list shows that as 3公里.
        register("bob", "Bob", "M");
        String bobToken = EdeHouFactory.getUserApi().login("bob").toBlocking().first().getData();
        EdeHouFactory.getUserApi().updatePosition(bobToken, 30.30, 120.15, "浙江省", "中国", "杭州市").toBlocking().first();
        signIn("alice", "Alice", "F");
        placeDevice(30.27, 120.15);

        final Activity main = launch();

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.user("alice").get("latitude") != null;
            }
        });
        assertEquals(30.27, (Double) server.user("alice").get("latitude"), 1e-9);
        assertEquals(120.15, App.getLongitude(), 1e-9);
        // The boys list reloads with the distance from the place the server now holds.
        final View boys = ((android.view.ViewGroup) main.findViewById(R.id.main_pager)).getChildAt(1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(boys).startsWith("3公里");
            }
        });
    }
}
