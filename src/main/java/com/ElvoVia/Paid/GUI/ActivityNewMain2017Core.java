/*
 * Runs the TV remote screen: on creation it starts device discovery and a connection attempt, then
 * reacts to device events by showing a connecting spinner, selecting the connected TV and adding a
 * touch pad, or showing a connection-lost dialog on failure. Touches on key views become key
 * commands for the selected TV's KeyInputListener protocol, so nothing is sent until the connected
 * event has selected a device. Private flags make the connecting spinner, the connected setup and
 * the lost dialog each happen at most once per activity instance. Leaving through back, home or
 * the lost dialog's OK calls unregisterListeners before the next screen starts and this activity
 * finishes.
 */
package com.ElvoVia.Paid.GUI;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;
import com.samsung.multiscreen.msf20.receivers.WifiReceiver;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity;

import unnamed.BleTvScanner;
import unnamed.CompanionPreferences;
import unnamed.Device2;
import unnamed.DeviceConnector;
import unnamed.DeviceEvent;
import unnamed.DeviceEventListener;
import unnamed.DeviceRegistry;
import unnamed.DeviceState;
import unnamed.DeviceUtil;
import unnamed.DiscoveryManager;
import unnamed.KeyAction;
import unnamed.KeyCode;
import unnamed.KeyInputListener;
import unnamed.KeyTouchListener;
import unnamed.NetworkNotifier;
import unnamed.RemoteCommand;
import unnamed.RemoteKeyMap;
import unnamed.RemoteKeyMessages;
import unnamed.SessionManager;
import unnamed.TouchPadView;
import unnamed.TvRemoteController;

public class ActivityNewMain2017Core extends BaseActivity
        implements View.OnClickListener, DeviceEventListener, NetworkNotifier {

    private static final String LOG_TAG = ActivityNewMain2017.class.getSimpleName();

    /** The TV model name */
    public TextView modelNameView;

    /** The header TV name text view. */
    public TextView headerTextView;

    /** The main coordinator layout. */
    public CoordinatorLayout coordinatorLayout;

    /** The main navigation layout. */
    public RelativeLayout navigationLayout;

    /**
     * Assigned in onCreate through each class's getInstance; the discovery manager and the
     * connector also get this activity as their listener.
     */
    DiscoveryManager discoveryManager;

    /** TV connector for WIFI connections */
    DeviceConnector deviceConnector;

    TvRemoteController remoteController;

    SessionManager sessionManager;

    /** Handler for posting delayed tasks */
    public Handler handler = new Handler();

    /**
     * Counts single touches from 0 up to 7 and then wraps: touches one to seven bring it to 7, and
     * the eighth finds 7 and sets it back to 0.
     */
    private int touchCount = 0;

    /**
     * Each of these flags is only ever set to true in this class, which makes the lost dialog, the
     * connected setup and the connecting spinner one-shot for the life of the activity.
     */
    private boolean connectionLostShown = false;
    private boolean deviceConnected = false;
    private boolean connectingShown = false;

    @Override
    public void onSingleTouch(View touchedView) {
        super.onSingleTouch(touchedView);
        // The touched view's id is used as the key id and is resolved through RemoteKeyMap in
        // sendKeyPress.
        sendKeyPress(KeyAction.CLICK, touchedView.getId());

        if (touchCount == 7) {
            touchCount = 0;
        } else {
            touchCount++;
        }
    }

    @Override
    public void onHoldTouch(View touchedView) {
        super.onHoldTouch(touchedView);
        // A hold sends PRESS here and onHoldTouchRelease sends the matching RELEASE, so a held key
        // goes out as a PRESS/RELEASE pair rather than a single CLICK.
        sendKeyPress(KeyAction.PRESS, touchedView.getId());
    }

    @Override
    public void onHoldTouchRelease(View touchedView) {
        super.onHoldTouchRelease(touchedView);
        sendKeyPress(KeyAction.RELEASE, touchedView.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content is set, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        discoveryManager = DiscoveryManager.getInstance(deviceRegistry);
        // The saved TV is looked for again, so that it can be connected once found.
        ((MyApp) getApplication()).registerServices(false);
        // The listener is set before startDiscovery so that whatever discovery reports comes back
        // to this activity.
        discoveryManager.setListener(this);
        discoveryManager.startDiscovery();
        sessionManager = SessionManager.getInstance(deviceRegistry);
        remoteController = TvRemoteController.getInstance();
        ((MyApp) getApplication()).setRemoteScreenActive(true);
        deviceConnector = DeviceConnector.getInstance(deviceRegistry, MyApp.getInstance().getSettings());
        // As with discovery, the listener is set before connect() so the connector's reports reach
        // this activity.
        deviceConnector.setListener(this);
        deviceConnector.connect();
        // lets the user cancel the connecting dialog after a while
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a dialog already created by ON_DEVICE_CONNECTING within these 3000 ms is
                // made cancelable; one created later keeps setCancelable(false), because this
                // runnable runs once.
                if (progressDialog != null) {
                    progressDialog.setCancelable(true);
                }
            }
        }, 3000);
        deviceRegistry = DeviceRegistry.getInstance();
    }

    /**
     * Sends the desired key press event.
     *
     * @param keyAction the key action.
     * @param keyId     the key identifier.
     */
    public void sendKeyPress(final KeyAction keyAction, final int keyId) {
        // logKeySelected runs for every key, even when no TV is selected and nothing is sent.
        logKeySelected(keyId);

        // keyCode must be non-null whenever a TV with KeyInputListener is selected, because
        // toString() is called on it; views wired by wireKeys meet this, since they are chosen by
        // a non-null lookup.
        final KeyCode keyCode = RemoteKeyMap.getKeyById(keyId);
        // With no selected TV, or one lacking the KeyInputListener protocol, the press is dropped
        // without any message.
        if (deviceRegistry.hasSelectedTv() && deviceRegistry.getSelectedDevice().hasProtocol(KeyInputListener.class)) {
            // The third argument is false for every command built in this class.
            RemoteCommand command = RemoteKeyMessages.createKeyCommand(keyCode.toString(), keyAction, false);
            ((KeyInputListener) deviceRegistry.getSelectedDevice().getProtocol(KeyInputListener.class)).onCommand(command);
            Log.d(LOG_TAG, "Attempting to send " + command.toString());
        }
    }

    /**
     * Same as sendKeyPress, but takes a KeyCode directly and skips the logKeySelected hook.
     */
    public void sendKey(final KeyAction keyAction, final KeyCode keyCode) {

        // Same send rules as sendKeyPress; useful for keys that have no view id in RemoteKeyMap.
        if (deviceRegistry.hasSelectedTv() && deviceRegistry.getSelectedDevice().hasProtocol(KeyInputListener.class)) {
            RemoteCommand command = RemoteKeyMessages.createKeyCommand(keyCode.toString(), keyAction, false);
            ((KeyInputListener) deviceRegistry.getSelectedDevice().getProtocol(KeyInputListener.class)).onCommand(command);
            Log.d(LOG_TAG, "Attempting to send " + command.toString());
        }

    }

    /**
     * Sets up a long press on the return button that sends the exit key.
     */
    protected void setupExitLongClick() {
        findViewById(R.id.rc_return).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the return button's ordinary click is
                // not also delivered; rc_exit is sent by id, so it needs an entry in RemoteKeyMap.
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                sendKeyPress(KeyAction.CLICK, R.id.rc_exit);
                return true;
            }
        });
    }

    /**
     * Finds the currently connected device info.
     *
     * @return the connected device.
     */
    protected Device2 findConnectedDevice() {
        // The registry's current device wins; only when it is null does the search fall back to
        // the last connected IP saved in CompanionPreferences.
        if(deviceRegistry.getCurrentDevice() != null) {
            return deviceRegistry.getCurrentDevice();
        }else{
            String ip = CompanionPreferences.getInstance(this).getLastConnectedIp();
            // Devices lacking a TvRemoteController driver address are skipped; the first one whose
            // address equals the saved IP string is returned, and null comes back when no IP is
            // saved or none matches.
            for (Device2 dev : deviceRegistry.getDevices()) {
                if (dev != null && dev.getProtocolInfo(TvRemoteController.class) != null && dev.getProtocolInfo(TvRemoteController.class).getDriver() != null && dev.getProtocolInfo(TvRemoteController.class).getDriver().getAddress() != null) {
                    if (ip != null && ip.equals(dev.getProtocolInfo(TvRemoteController.class).getDriver().getAddress())) {
                        return dev;
                    }
                }
            }
        }
        return null;
    }

    /**
     * NetworkNotifier listener for connection lost.
     */
    @Override
    public void onConnectionLost() {

        showConnectionLostDialog();
    }

    protected void showConnectionLostDialog() {
        if (connectionLostShown) {
            return;
        }

        // The name shown comes from the last connection saved in preferences, not from the device
        // that reported the loss.
        String modelName = CompanionPreferences.getInstance(ActivityNewMain2017Core.this).getLastConnectedModel();

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNewMain2017Core.this, R.style.MyDialog);
        builder.setMessage(String.format("Coonection with %1$s has been lost!", modelName));
        builder.setPositiveButton(R.string.COM_SID_OK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // unregisterListeners runs before the discovery screen is started, as on back and
                // home, and this activity then finishes.
                unregisterListeners();
                final Intent remoteActivityIntent = new Intent(ActivityNewMain2017Core.this, DeviceDiscoveryActivity.class);
                remoteActivityIntent.putExtra("EnableAutoShowRemote", false);
                ActivityNewMain2017Core.this.startActivity(remoteActivityIntent);
                ActivityNewMain2017Core.this.finish();
            }
        });
        builder.create().show();

        connectionLostShown = true;

    }

    /**
     * Handles the back pressed.
     */
    @Override
    public void onBackPressed() {

        // Back goes to InitScreen instead of returning to the previous activity, and finish()
        // closes this one.
        unregisterListeners();
        Intent intent = new Intent(ActivityNewMain2017Core.this, InitScreen.class);
        startActivity(intent);
        finish();
    }

    /**
     * Initialise views.
     */
    protected void initViews() {
        modelNameView = findViewById(R.id.textview_tv_model_name);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        headerTextView = findViewById(R.id.txt_navi_header_tv);
        // Five views get this activity as click listener, but onClick acts only on btn_home and
        // btn_off; clicks on rc_input_del, rc_keypad_close and btn_done reach the switch and do
        // nothing here.
        findViewById(R.id.rc_input_del).setOnClickListener(this);
        findViewById(R.id.rc_keypad_close).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_off).setOnClickListener(this);
        // The touch pad is added to this layout on the first connection; if the layout is absent,
        // the connected handler skips the pad.
        navigationLayout = findViewById(R.id.rc_navigation);
        // Wiring starts at the window's content root, so key views anywhere in the layout get
        // listeners.
        wireKeys(findViewById(android.R.id.content));
    }

    /**
     * Hands the touches on every key view (one that RemoteKeyMap knows) to onSingleTouch,
     * onHoldTouch and onHoldTouchRelease.
     */
    private void wireKeys(View view) {
        // A view found in RemoteKeyMap is wired and its children are not visited; other views are
        // searched depth-first if they are groups and left alone otherwise.
        if (RemoteKeyMap.getKeyById(view.getId()) != null) {
            KeyTouchListener listener = new KeyTouchListener(this);
            view.setOnClickListener(listener);
            view.setOnLongClickListener(listener);
            view.setOnTouchListener(listener);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wireKeys(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Home behaves the same as back: listeners are unregistered, InitScreen is started and
            // this activity finishes.
            case R.id.btn_home: {
                unregisterListeners();
                Intent intent = new Intent(ActivityNewMain2017Core.this, InitScreen.class);
                startActivity(intent);
                finish();
                return;
            }

            case R.id.btn_off: {
                showPowerOffDialog();
                return;
            }
        }

    }

    /**
     * Shows power off dialog.
     */
    public void showPowerOffDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNewMain2017Core.this, R.style.MyDialog);
        builder.setMessage(R.string.power_off_confirmation);
        builder.setPositiveButton(R.string.app_dialog_button_yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


                // Only PRESS is sent for the power key, with no RELEASE, and only if a TV is
                // selected at this moment.
                ActivityNewMain2017Core.this.sendKeyPress(KeyAction.PRESS, R.id.rc_power_button_1);

                // Standby marking and deselection wait 500 ms after the key has been handed to the
                // protocol.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The TV, if one is selected yet, is marked as standby and deselected, so
                        // later key presses are not sent anywhere.
                        if (deviceRegistry.getSelectedDevice() != null)
                            deviceRegistry.getSelectedDevice().setState(DeviceState.STANDBY);

                        MyApp.getInstance().getWifiReceiver();
                        deviceRegistry.setSelectedDevice(null);
                        // notify all open activities, except the MainActivity, that the connection is gone
                        for (CompanionActivityNew activity : WifiReceiver.getActivities()) {
                            if(!(activity instanceof ActivityNewMain2017)) activity.handleWifiConnectionLost();
                        }
                        // If a lost dialog has already been shown, this call does nothing and the
                        // screen stays open with no TV selected.
                        showConnectionLostDialog();
                    }
                }, 500);
            }
        });

        // A null listener still closes the dialog, so Cancel leaves the connection untouched.
        builder.setNegativeButton(R.string.COM_SID_CANCEL, null);
        builder.create().show();
    }

    @Override
    public void handleWifiConnectionLost() {
        Log.v(LOG_TAG, "handleWifiConnectionLost ENTRY");
        // Only records the loss in the inherited flag; unlike onConnectionLost, no dialog is
        // shown.
        wifiConnectionLost = true;
        Log.v(LOG_TAG, "handleWifiConnectionLost EXIT");
    }

    @Override
    public void onStatusMessage(String s) {

    }

    @Override
    public void onDeviceEvent(Device2 dev, DeviceEvent deviceEvent) {
        Log.d(LOG_TAG, "onConnectionEvent : " + deviceEvent);

        switch (deviceEvent) {

            case ON_DEVICE_CONNECTING:
                // Once the spinner has been shown, later CONNECTING events are ignored, including
                // a retry after a failure.
                if(connectingShown){
                    return;
                }
                connectingShown = true;
                BleTvScanner.getInstance().resetWowSent();
                progressDialog = new ProgressDialog(ActivityNewMain2017Core.this);
                progressDialog.setMessage(
                        String.format(getString(R.string.remote_general_connect_to),
                                DeviceUtil.cleanTvName(CompanionPreferences.getInstance(this).getLastConnectedModel())));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                // Any exception from show() is printed and swallowed; progressDialog stays
                // assigned, so the connected and failure paths still call dismiss() on it.
                try{
                    progressDialog.show();
                } catch (Exception e){
                    e.printStackTrace();
                }

                break;

            case ON_DEVICE_CONNECTED:
                // The dialog is dismissed on the UI thread and the field cleared, so if this
                // happens within 3000 ms, the runnable from onCreate finds no dialog to make
                // cancelable.
                runOnUiThread(new Runnable(){
                    public void run(){

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });

                // The rest runs once per instance: selecting dev lets sendKeyPress and sendKey
                // start sending to it, while a second CONNECTED event only dismisses the dialog
                // and adds no second touch pad.
                if (!deviceConnected) {
                    deviceRegistry.setSelectedDevice(dev);
                    deviceRegistry.setLastDevice(null);
                    if (modelNameView != null)
                        modelNameView.setText(DeviceUtil.cleanTvName(dev.getModelName()));
                    if (headerTextView != null)
                        headerTextView.setText(DeviceUtil.cleanTvName(dev.getModelName()));
                    if (navigationLayout != null) {
                        TouchPadView touchPad = new TouchPadView(this);
                        navigationLayout.addView(touchPad);
                    }
                    registerKeyboardListener();
                    deviceConnected =true;

                    Bundle selectContentParams = new Bundle();
                    // The analytics event carries a fixed content type and, as item id, the last
                    // connected model saved in preferences.
                    selectContentParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CURRENT_TV_USED_2.NG");
                    selectContentParams.putString(FirebaseAnalytics.Param.ITEM_ID, CompanionPreferences.getInstance(this).getLastConnectedModel());
                    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentParams);

                }
                break;

            case ON_CONNECT_FAIL:
            case ON_NO_DEVICES_FOUND:
            case ON_MANUAL_SELECTION_REQUIRED:
            case ON_PAIRING_REQUIRED:
            case ON_PAIRING_INCORRECT_PIN:
            case ON_PIN_PAIRING_AUTOCONNECT_NOT_SUCCESS:
            case ON_PAIRING_OTHER_DEVICE:
                // All these failures are handled alike: the dialog is dismissed but the field is
                // not cleared, then the lost dialog is shown on the UI thread, at most once per
                // instance.
                BleTvScanner.getInstance().resetWowSent();
                runOnUiThread(new Runnable(){
                    public void run(){

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showConnectionLostDialog();
                    }
                });

                break;
            default:
                break;
        }
    }
}
