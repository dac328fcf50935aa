/*
 * Compile placeholder, not outside code: the real DeviceDiscoveryActivity belongs to issue 15, it
 * stands in src/main/java, kept out of the build. Only what PinTextWatcher (the PIN dialog, TVs of
 * 2014-2015) needs to compile: the type it casts its host to. It does nothing. Delete this file
 * when the real class enters the build.
 */
package com.samsung.smartview.ui.discovery;

import android.app.Activity;

public class DeviceDiscoveryActivity extends Activity {
}
