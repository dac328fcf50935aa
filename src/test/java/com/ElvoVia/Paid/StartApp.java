/*
 * Walks the app's screens as a chain of explicit intents. The launcher intent builds the first
 * activity, and each later step builds whatever activity the previous one started. Each screen is
 * set up, its main looper drained, its shown texts gathered depth-first and its decor view drawn
 * into a PNG. The looper is then advanced three seconds so timed navigation can fire. The walk
 * ends at a screen that starts no explicit activity, and each further launch starts again from the
 * launcher in the same process, keeping what earlier launches saved.
 */
package com.ElvoVia.Paid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.CompanionPreferences;

/**
 * The start command (README, "Start the app"), not a test: its name keeps it out of the suite.
 * It starts the app's launcher in Robolectric with MyApp as the Application, follows each screen
 * that opens the next one, prints every screen with its visible texts and saves a screenshot of
 * it as target/start-LAUNCH-STEP-SCREEN.png.
 *
 *   mvn -B -q test -Dtest=StartApp [-Dstart.lastTv=MODEL:YEAR] [-Dstart.tvAddress=127.0.0.1] [-Dstart.launches=2]
 *
 * start.lastTv saves a last connected TV at start.tvAddress first; start.launches starts the app
 * that many times in a row, as a user would (nothing saved: the guide, then home).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String lastTv = System.getProperty("start.lastTv", "");
        String address = System.getProperty("start.tvAddress", "127.0.0.1");
        if (!lastTv.isEmpty()) {
            // start.lastTv is MODEL:YEAR; with no year part the saved year is 2016. For example,
            // UE40D5000 gives model UE40D5000 and year 2016.
            String[] tv = lastTv.split(":");
            CompanionPreferences preferences = CompanionPreferences.getInstance(app);
            preferences.setLastConnectedIp(address);
            preferences.setLastConnectedName(tv[0]);
            preferences.setLastConnectedModel(tv[0]);
            preferences.setLastConnectedUdn(address);
            preferences.setLastConnectedYear(tv.length > 1 ? tv[1] : "2016");
            SettingUtils.saveDevice(app, new SmartTVSmallObject(address, tv[0], true, true));
        }
        // Integer.getInteger returns the default 1 when the property is unset or not a number.
        for (int launch = 1; launch <= Integer.getInteger("start.launches", 1); launch++) {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int step = 1; intent != null; step++) {
                String name = intent.getComponent().getClassName();
                // asSubclass throws ClassCastException if a started component is not an Activity.
                Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // Runs work the activity posted during setup, so the views hold their final texts
                // before they are read.
                shadowOf(Looper.getMainLooper()).idle();
                View root = activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                collectTexts(root, texts);
                // Launch and step in the name keep files apart when one screen appears twice. For
                // example, the first screen of two launches gives start-1-1-X.png and
                // start-2-1-X.png.
                File png = new File("target", "start-" + launch + "-" + step + "-" + screen.getSimpleName() + ".png");
                // The size comes from the decor view as laid out by setup. With GraphicsMode
                // NATIVE, draw renders real pixels into the bitmap.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Start " + launch + ": " + screen.getName() + " shows " + texts + " (" + png + ")");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                intent = shadowOf(activity).getNextStartedActivity();
                // Implicit intents have no component, so no activity can be built from them here;
                // they are printed and skipped until an explicit intent is found or none is left.
                while (intent != null && intent.getComponent() == null) {
                    System.out.println("Start " + launch + ": " + screen.getSimpleName() + " asks the system: " + intent.getAction());
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree adds
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and texts come in depth-first tree order.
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
