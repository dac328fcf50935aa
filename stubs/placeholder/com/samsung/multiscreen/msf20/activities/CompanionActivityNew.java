/*
 * Compile placeholder, not outside code: the real CompanionActivityNew belongs to issue 7 (the app
 * start), it stands in src/main/java, kept out of the build. Only what TvRemoteController and the
 * legacy TV classes need to compile. It does nothing. Delete this file when the real class enters
 * the build.
 */
package com.samsung.multiscreen.msf20.activities;

import android.app.Activity;

public abstract class CompanionActivityNew extends Activity {
    public void close() {
    }
}
