/*
 * Stand-in for Firebase crash reporting (not served): reports and log lines go to the device log.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    /**
     * Uploads nothing, unlike Firebase, which sends it as a non-fatal report.
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
