/*
 * Base for the Robolectric job tests. One EdeHouServer instance serves every test, its URL is
 * handed to the app through a system property, and cleanState wipes the server, the IM service,
 * the pay answer and App's stored place before each test. Helpers register and sign in through the
 * app's own API clients, start activities and follow the intents they send. They wait for
 * asynchronous work by idling the main looper between short sleeps: settle waits a fixed time
 * while await polls a condition. texts flattens what a screen shows into one string that can be
 * compared.
 */
package com.cynolio.edehou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alipay.sdk.app.PayTask;
import com.cynolio.edehou.api.UserApi;
import com.cynolio.edehou.network.EdeHouFactory;
import com.cynolio.edehou.util.InfoUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.EdeHouServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the server stand-in on 127.0.0.1: each test starts from an empty server and
 * IM service, signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
    /**
     * Static and shared by every test in the JVM, which is why cleanState must reset it between
     * tests.
     */
    protected static final EdeHouServer server = EdeHouServer.get();

    static {
        // Set in a static initializer, so the property exists before any test of a subclass runs.
        System.setProperty("edehou.baseUrl", server.baseUrl());
    }

    @Before
    public void cleanState() {
        // All tests run in one process against the same server and IM service, and App's place is
        // kept through static setters, so each leftover is cleared here.
        server.reset();
        YWAPI.reset();
        PayTask.answerPaidForTest(false);
        App.setLatitude(0);
        App.setLongitude(0);
        App.setCountry(null);
        App.setProvince(null);
        App.setCity(null);
    }

    /** Registers an account on the server, as EditSexActivity does. */
    protected static void register(String account, String name, String sex) {
        EdeHouFactory.getUserApi().register(account, name, sex).toBlocking().first();
    }

    /** Registers and signs in, storing token and account as the sign-in screens do. */
    protected static void signIn(String account, String name, String sex) {
        UserApi userApi = EdeHouFactory.getUserApi();
        register(account, name, sex);
        // Register runs first so login finds the account; the data of the login answer is the
        // token that later API calls pass.
        InfoUtil.setToken(userApi.login(account).toBlocking().first().getData());
        InfoUtil.setAccount(account);
    }

    /** Gives the device a last known place. */
    public static void placeDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The fine location permission is granted so the app may read the last known fix set just
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // setup creates, starts and resumes the activity; settle then lets the first server calls
        // answer.
        settle();
        return activity;
    }

    /** Opens the screen the app last asked for, from the intent it sent. */
    protected static Activity follow() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call opens the next
        // screen started; if nothing was started the intent is null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Lets the main looper and the server's answers (on Rx's io threads) settle. */
    protected static void settle() {
        // Fifteen rounds of idling with 20 ms sleeps, about 300 ms, give Rx io threads time to
        // post their results back to the main looper.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times with 20 ms sleeps, about five seconds, then checks once more so
        // that a condition met in the last round still passes.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** The texts a person sees under the view. */
    protected static String texts(View view) {
        // A hidden view adds nothing and neither do its children. Each visible TextView's text is
        // followed by '|', in depth-first order, so a toolbar showing only its title gives "黑名单|".
        if (!view.isShown()) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so the helpers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
