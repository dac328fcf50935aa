/*
 * Provides an abstract base activity for the remote-control screens. It takes the device registry,
 * connector and discovery manager from the application singleton when it is constructed. It sends
 * the hardware volume keys to the selected TV as press and release commands, and holding a key
 * schedules a delayed long-press task instead of sending single presses. Keyboard events from the
 * TV's remote controller reach TextInputActivity through the static keyboardListener and the
 * textInputShowing flag. Lifecycle callbacks register the activity with WifiReceiver and mark
 * whether the app is in the foreground, and the listener methods are left empty for subclasses to
 * override.
 */
package com.samsung.multiscreen.msf20.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ElvoVia.Paid.GUI.MyApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.msf20.receivers.WifiReceiver;
import com.sec.android.app.qwertyremocon.rccore.REMOCONCODE;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.KeyboardListener;
import unnamed.LongPressKeyRunnable;
import unnamed.KeyboardSyncListener;
import unnamed.RemoteEvent;
import unnamed.DeviceConnector;
import unnamed.DeviceEventListener;
import unnamed.DeviceEvent;
import unnamed.Device2;
import unnamed.DeviceRegistry;
import unnamed.DeviceListener;
import unnamed.DiscoveryManager;
import unnamed.DiscoveryEvent;
import unnamed.TvRemoteController;
import unnamed.KeyInputListener;
import unnamed.KeyAction;
import unnamed.RemoteKeyMessages;
import unnamed.RemoteKeyMap;
import unnamed.KeyCode;

public abstract class CompanionActivityNew extends AppCompatActivity implements DeviceEventListener, DeviceListener {
    /**
     * Shared across all instances; TextInputActivity sets it in onCreate and clears it in
     * onDestroy, which is why the UI-thread handlers check it for null.
     */
    public static KeyboardSyncListener keyboardListener = null;
    /**
     * An AtomicBoolean because it is written both from the keyboard event callback and from
     * UI-thread runnables, so all threads see the latest value.
     */
    protected static AtomicBoolean textInputShowing = new AtomicBoolean(false);
    public DeviceRegistry deviceRegistry;
    public boolean ready = false; // initialized to false
    public ProgressDialog progressDialog;
    protected MyApp app;
    protected boolean active = true;  // initialized to true
    protected boolean deviceSelectVisible;
    DeviceConnector deviceConnector;
    private String logTag = CompanionActivityNew.class.getSimpleName();
    DiscoveryManager discoveryManager;
    /**
     * Stays false from the moment a long press is scheduled until the key goes up, which stops
     * single press commands in the meantime.
     */
    private boolean keyPressEnabled = true;
    private KeyboardListener eventListener;
    private Activity activity;
    private Handler handler;
    private Runnable pendingLongPress;

    public CompanionActivityNew()
    {
        // Runs before onCreate, so the application singleton must already exist when the activity
        // is constructed.
        deviceRegistry = MyApp.getInstance().getDeviceRegistry();
        deviceConnector = MyApp.getInstance().getDeviceConnector();
        discoveryManager = MyApp.getInstance().getDiscoveryManager();
        eventListener = new KeyboardListener() {

            @Override
            public void onKeyboardEvent(final RemoteEvent event, final Object data) {
                Log.i("CompanionActivityNew", "onEventOccurred ENTRY " + event);
                // SHOW_KEYBOARD runs on the thread that delivers the event, while hide and sync
                // are posted with runOnUiThread so the listener's callbacks run on the UI thread.
                switch (event) {
                    case SHOW_KEYBOARD:
                        showTextInput();
                        break;
                    case HIDE_KEYBOARD:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (keyboardListener != null) {
                                    keyboardListener.onHideKeyboard();
                                    // The flag is cleared only when a listener is registered; when
                                    // none is registered it keeps its value.
                                    CompanionActivityNew.textInputShowing.set(false);
                                }
                            }
                        });
                        break;
                    case SYNC_KEYBOARD:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (keyboardListener != null) {
                                    // onSyncStart is always called before onSyncKeyboard receives
                                    // the data.
                                    keyboardListener.onSyncStart();
                                    keyboardListener.onSyncKeyboard(data);
                                }
                            }
                        });
                        break;
                }
            }
        };
        // A Handler created with no arguments binds to the Looper of the thread that constructs
        // the activity, and the long-press task runs on that thread.
        handler = new Handler();
    }

    public static void forwardKey(CompanionActivityNew companionActivity, KeyEvent keyEvent, String keyName)
    {
        // Gives code outside this class a way to reach the private sendKeyEvent.
        companionActivity.sendKeyEvent(keyEvent, keyName);
    }

    public void showTextInput() {
        if (MyApp.isForeground() && textInputShowing.get()) {
        }
        // Sets the flag after starting TextInputActivity; the HIDE_KEYBOARD handler or
        // TextInputActivity.onDestroy clears it again.
        startActivity(new Intent(getApplicationContext(), TextInputActivity.class));
        textInputShowing.set(true);
    }

    private void scheduleLongPress(KeyEvent key, String name)
    {
        // Only the most recently scheduled task is kept in pendingLongPress, and key-up removes
        // that one.
        keyPressEnabled = false;
        pendingLongPress = new LongPressKeyRunnable(this, key, name);
        handler.postDelayed(pendingLongPress, 250L);
    }

    private void sendKeyEvent(KeyEvent event, String keyname)
    {
        // Sends nothing unless a TV is selected and it supports KeyInputListener; ACTION_DOWN
        // becomes PRESS, ACTION_UP becomes RELEASE, and other actions are dropped.
        if (deviceRegistry.hasSelectedTv()) {
            if (deviceRegistry.getSelectedDevice().hasProtocol(KeyInputListener.class)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d(logTag, "PRESS : " + keyname);
                    ((KeyInputListener) deviceRegistry.getSelectedDevice().getProtocol(KeyInputListener.class)).onCommand(RemoteKeyMessages.createKeyCommand(keyname, KeyAction.PRESS, false));
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.d(logTag, "RELEASE : " + keyname);
                    ((KeyInputListener) deviceRegistry.getSelectedDevice().getProtocol(KeyInputListener.class)).onCommand(RemoteKeyMessages.createKeyCommand(keyname, KeyAction.RELEASE, false));
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyEventCode = event.getKeyCode();
        int action = event.getAction();

        // For a short tap, DOWN (not a long press, sends enabled) sends PRESS, and then UP cancels
        // any pending task, enables sends again and sends RELEASE. When the key is held, the
        // repeat marked isLongPress schedules the task and sends nothing. Returning true consumes
        // the key, so the phone's own volume never changes.
        switch (keyEventCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            {
                if ((action == KeyEvent.ACTION_DOWN) && event.isLongPress())
                {
                    scheduleLongPress(event, KeyCode.KEY_VOLUP.toString());
                }

                if (action == KeyEvent.ACTION_UP )
                {
                    handler.removeCallbacks(pendingLongPress);
                    keyPressEnabled = true;
                }

                // The ACTION_UP branch above enables sends again before this check runs, so a
                // RELEASE is always sent, even after a long press.
                if (!event.isLongPress() && keyPressEnabled) {
                    sendKeyEvent(event, KeyCode.KEY_VOLUP.toString());
                }

                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            {
                if ((action == KeyEvent.ACTION_DOWN) && event.isLongPress())
                {
                    scheduleLongPress(event, KeyCode.KEY_VOLDOWN.toString());

                }
                if (action == KeyEvent.ACTION_UP )
                {
                    handler.removeCallbacks(pendingLongPress);
                    keyPressEnabled = true;
                }

                if (!event.isLongPress() && keyPressEnabled) {
                    sendKeyEvent(event, KeyCode.KEY_VOLDOWN.toString());
                }
                return true;
            }
            default:
                // Every key other than the two volume keys gets the normal activity handling.
                return super.dispatchKeyEvent(event);
        }
    }

    public void dismiss()
    {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        MyApp.getInstance().getWifiReceiver();
        // Registering with the static WifiReceiver list here is paired with removeActivity in
        // onDestroy.
        WifiReceiver.addActivity(this);
        // The cast requires the application context to be a MyApp.
        app = (MyApp) getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().getWifiReceiver();
        WifiReceiver.removeActivity(this);
    }

    public void close() {
        finish();
    }

    @Override
    public void onDeviceEvent(final Device2 device, final DeviceEvent event) {

    }

    public void onTextReceived(final String from, final String message) {
    }

    public void handleWifiConnectionLost() {
    }

    @Override
    public void onDiscoveryEvent(final DiscoveryEvent event, final Device2 device) {
    }

    public void onSingleTouch(final View view) {
    }

    public void onHoldTouch(final View view) {
    }

    public void onHoldTouchRelease(final View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApp.getInstance();
        // The foreground flag is cleared on pause and set again on resume, so it only describes an
        // activity that is currently resumed.
        MyApp.clearForeground();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApp.getInstance();
        MyApp.setForeground();
    }

    protected void registerKeyboardListener() {
        // Expects a selected device, because unlike unregisterListeners it does not check for
        // null; it attaches eventListener so that the TV's keyboard events reach onKeyboardEvent.
        if (this.deviceRegistry.getSelectedDevice().hasProtocol(TvRemoteController.class))
            ((TvRemoteController) this.deviceRegistry.getSelectedDevice().getProtocol(TvRemoteController.class)).setKeyboardListener(this.eventListener);
    }

    public void showDeviceSelect() {
        deviceSelectVisible = false;
        Log.d(this.logTag, "showDeviceSelectScreen");
    }

    public void unregisterListeners() {
        // Runs only when the selected device has a TvRemoteController; it undoes
        // registerKeyboardListener and removes this activity from both protocols.
        if ((deviceRegistry.getSelectedDevice() != null) && (deviceRegistry.getSelectedDevice().getProtocol(TvRemoteController.class) != null)) {
            ((TvRemoteController) deviceRegistry.getSelectedDevice().getProtocol(TvRemoteController.class)).onItemRemoved(this);
            ((KeyInputListener) deviceRegistry.getSelectedDevice().getProtocol(KeyInputListener.class)).onItemRemoved(this);
            ((TvRemoteController) deviceRegistry.getSelectedDevice().getProtocol(TvRemoteController.class)).clearKeyboardListener();
        }
    }

    /**
     * <pre>
     *     func : logKeySelected
     *     desc : RemoteKey Log Event Send to Firebase
     * </pre>
     */

    public void logKeySelected(final int keyId) {
        // Exceptions are reported to Firebase Crash and not passed on, so a failure in logging
        // never interrupts a key press.
        try {
            KeyCode keyCode = RemoteKeyMap.getKeyById(keyId);
            REMOCONCODE remoCode = RemoteKeyMap.getRemoconCodeById(keyId);

            Bundle bundle = new Bundle();
            if (remoCode != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, remoCode.toString());
                bundle.putString("content", remoCode.toString());
            }
            // When both lookups find a value, the KeyCode name overwrites the ITEM_ID and content
            // values set from the REMOCONCODE.
            if (keyCode != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, keyCode.toString());
                bundle.putString("content", keyCode.toString());
            }
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ActivityNewMain2017.SEND_KEY");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }
}
