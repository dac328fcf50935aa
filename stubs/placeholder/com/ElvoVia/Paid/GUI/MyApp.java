/*
 * Compile placeholder, not outside code: the real MyApp belongs to issue 7 (the app start), it
 * stands in src/main/java, kept out of the build. Only what TvRemoteController and the legacy TV
 * classes need to compile. It only hands out the instance and the settings. Delete this file when
 * the real class enters the build.
 */
package com.ElvoVia.Paid.GUI;

import android.app.Application;

import unnamed.AppEventListener;
import unnamed.CompanionPreferences;

public class MyApp extends Application {
    private static MyApp instance;

    public MyApp() {
        instance = this;
    }

    public static MyApp getInstance() {
        return instance;
    }

    public CompanionPreferences getSettings() {
        return CompanionPreferences.getInstance(this);
    }

    public void onDeviceDisconnected() {
    }

    public void setEventListener(AppEventListener eventListener) {
    }
}
