/*
 * Static helper that opens the system Wi-Fi settings screen from any Context.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.logging.Logger;

public final class WifiSettingsLauncher {

    private static final Logger logger = Logger.getLogger(WifiSettingsLauncher.class.getName());

    private WifiSettingsLauncher() {
        // Throwing here also stops instances created through reflection.
        throw new AssertionError("You can't create instance of this class.");
    }

    public static void openWifiSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.warning("WiFi Settings Activity not found");
        }
    }
}
