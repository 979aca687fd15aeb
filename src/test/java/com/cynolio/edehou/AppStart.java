package com.cynolio.edehou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.EdeHouServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: does the host's part as a phone would. It starts the server stand-in with
 * the people of stubs/server/people.json, places the device at the settings location.latitude and
 * location.longitude, whose place names its geocoder answers from location.country, location.province
 * and location.city, opens the manifest's
 * launcher activity from the launcher intent, lets it settle, then writes a PNG of each screen
 * showing to target/screens/ and prints its visible texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.PlaceGeocoder.class)
public class AppStart {

    /** The device's geocoder: wherever the device is, the place named by the location.* settings. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.getDefault());
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            place.setCountryName(System.getProperty("location.country"));
            place.setAdminArea(System.getProperty("location.province"));
            place.setLocality(System.getProperty("location.city"));
            return Collections.singletonList(place);
        }
    }

    @Test
    public void start() throws Exception {
        EdeHouServer server = EdeHouServer.get();
        server.loadPeople(new FileInputStream("stubs/server/people.json"));
        System.setProperty("edehou.baseUrl", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        JobTestSupport.placeDevice(Double.parseDouble(System.getProperty("location.latitude", "30.2741")),
                Double.parseDouble(System.getProperty("location.longitude", "120.1551")));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        List<Activity> screens = new ArrayList<>();
        screens.add(open(info.activityInfo.name, launcher));
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            screens.add(open(next.getComponent().getClassName(), next));
        }
        File folder = new File("target/screens");
        folder.mkdirs();
        for (Activity screen : screens) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(folder, screen.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println(png + ": " + texts);
        }
    }

    private static Activity open(String className, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
        // Lets the main looper and the server's answers (on Rx's io threads) settle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Pages the pager keeps off screen are laid out but not on screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
