/*
 * Lists the TVs found on the local network, lets the user pick one to connect to, and moves to the
 * main remote screen once a connection succeeds. onCreate wires the views, then checks Wi-Fi,
 * Bluetooth and location permission before starting discovery. The list is rebuilt from the
 * inherited deviceRegistry, which the discovery manager and connector share with this screen.
 * Their events come back through onDiscoveryEvent and onDeviceEvent and are handled on the UI
 * thread. A power button sends an IR power code and, if that throws, falls back to Wake-on-LAN
 * magic packets sent to the network's broadcast address.
 */
package com.samsung.smartview.ui.discovery;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.ActivityNewMain2017;
import com.ElvoVia.Paid.GUI.MyApp;
import com.ElvoVia.Paid.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.WowSender;
import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;
import com.samsung.smartview.ui.guide.GuideActivity;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DeviceEvent;
import unnamed.Device2;
import unnamed.TvRemoteController;
import unnamed.PinPairingDialogFragment;
import unnamed.DeviceConnector;
import unnamed.DeviceEventListener;
import unnamed.DeviceState;
import unnamed.DiscoveryEvent;
import unnamed.DiscoveryManager;
import unnamed.SessionManager;
import unnamed.BleTvScanner;
import unnamed.DeviceUtil;
import unnamed.CompanionPreferences;
import unnamed.FeedbackUtil;
import unnamed.IrBlaster;
import unnamed.WifiSettingsLauncher;
import unnamed.DeviceListAdapter;

/**
 * Implements DeviceEventListener so the connector and discovery manager can report back to it;
 * deviceRegistry comes from the superclass.
 */
public class DeviceDiscoveryActivity extends CompanionActivityNew implements DeviceEventListener {

    private static final String TAG = DeviceDiscoveryActivity.class.getSimpleName();
    public CoordinatorLayout coordinatorView;
    Resources resources;
    DeviceConnector connector;
    DiscoveryManager discoveryManager;
    TvRemoteController drmClient;
    SessionManager tvRemoteManager;
    DeviceListAdapter deviceAdapter;
    private Button tvPowerButton;
    private RelativeLayout noDeviceContainer;
    private BroadcastReceiver connectivityReceiver;
    private ListView deviceList;
    private TextView networkText;
    private Button wifiButton;
    private ImageView refreshButton;
    private View.OnClickListener clickListener;
    private Set actions;
    /**
     * Set true in onStart and false in onSaveInstanceState.
     */
    private boolean isActive;
    /**
     * One handler for every clickable view, chosen by view id; onCreate copies it into
     * clickListener before initViews, so the power button never gets a null listener.
     */
    View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_button:
                    // Restarts discovery with the Bluetooth scan allowed whatever the permission
                    // state, and also asks the remote-control API to refresh its own discovery.
                    startDiscovery(true);
                    TvRemoconApi.RefreshDiscovery();
                    break;
                case R.id.tv_power_button:
                    sendPowerSignal();
                    break;
                case R.id.tv_power_button_container:
                    sendPowerSignal();
                    break;
                case R.id.wifi_button:
                case R.id.wifi_button_container:
                    WifiSettingsLauncher.openWifiSettings(DeviceDiscoveryActivity.this);
                    break;
                case R.id.txt_error_report:
                    showSendErrorDialog();
                    break;
                case R.id.back_button:
                    // Opened only to change the TV, the screen just closes back to its caller;
                    // otherwise it goes to the guide.
                    if(isChangeTvRequest())
                        finish();
                    else
                        navigateToGuide();
                    break;
                case R.id.img_menu_starter:
                    PopupMenu popup = new PopupMenu(DeviceDiscoveryActivity.this, v);
                    popup.getMenuInflater().inflate(R.menu.appbar_menu, popup.getMenu());
                    popup.show();
                    // Popup items go through onOptionsItemSelected, so the popup and the app bar
                    // share the same handling.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            return onOptionsItemSelected(menuItem);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Last broadcast address found for Wake-on-LAN; if a lookup throws, the previous value (at
     * first "") is used.
     */
    String broadcastAddress = "";
    /**
     * Starts from the EnableAutoShowRemote extra (default true), but any tap on a list item sets
     * it true, so a manual pick always leads to the remote screen on connect.
     */
    boolean autoShowRemote = true;
    private ImageView backButton;
    private ImageView menuButton;
    private TextView wifiTitleText;
    private String language;
    private boolean changeTvRequest = false;


    /**
     * Request code 1 is the one onRequestPermissionsResult matches for storage.
     */
    final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both buttons share one listener, so a listener that must tell them apart has to check its
     * which argument; the one caller here ignores it, so either button asks again.
     */
    private void showChoiceDialog(String message, DialogInterface.OnClickListener listener, String positive, String negative) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positive, listener);
        dialogBuilder.setNegativeButton(negative, listener);
        dialogBuilder.create().show();
    }

    public boolean isChangeTvRequest() {
        return changeTvRequest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra means true, so the remote screen opens automatically after connecting.
        autoShowRemote = getIntent().getBooleanExtra("EnableAutoShowRemote", true);
        setContentView(R.layout.activity_device_discovery);
        clickListener = clickHandler;
        language = Locale.getDefault().getLanguage();
        actions = new HashSet();
        actions.add(ConnectivityManager.CONNECTIVITY_ACTION);
        initViews();
        setClickListeners();
        language = Locale.getDefault().getLanguage();
        if (getIntent() != null) {
            changeTvRequest = getIntent().getBooleanExtra("CHANGE_TV_REQUEST", false);
        }
        // The connector and session manager share the activity's deviceRegistry; both are set
        // before discovery starts, since startDiscovery may call connector.start.
        connector = DeviceConnector.getInstance(deviceRegistry);
        resources = getResources();
        tvRemoteManager = SessionManager.getInstance(deviceRegistry);
        drmClient = TvRemoteController.getInstance();

        // With Wi-Fi off nothing starts here; with Bluetooth on, discovery may wait for the
        // location permission answer (code 101).
        checkConnectivityAndStartDiscovery();

        // Seeded with the registry's devices at this moment; refreshDeviceList replaces the
        // contents on later changes.
        deviceAdapter = new DeviceListAdapter(this, deviceRegistry.getDevices());
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Device2 device = deviceAdapter.getItem(position);
                // A device that is powering down ignores taps; any other state starts a connection
                // whose result comes back through onDeviceEvent.
                if (device.getState() != DeviceState.POWERING_DOWN) {
                    autoShowRemote = true;
                    connector.connect(device, DeviceDiscoveryActivity.this);
                    // An analytics failure is reported and never breaks the connection that was
                    // already started.
                    try {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DeviceDiscoveryUI.NG.SELECT_TV");
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, device.getModelName());
                        FirebaseAnalytics.getInstance(DeviceDiscoveryActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    }catch (Exception e){
                        FirebaseCrash.report(e);
                    }
                }
            }
        });

        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // Any earlier remote connection is cancelled on entry; the exception when none exists is
        // only logged.
        try {
            drmClient.cancelConnection();
        } catch (Exception e) {
            Log.i(TAG, "Cannot disconnect from DRM because it is not connected.");
        }

        // Fills the list and shows the empty-state container when the registry holds no devices.
        scheduleListRefresh();
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LaunchedActivity");
        params.putString(FirebaseAnalytics.Param.CONTENT, "DeviceDiscoveryActivity");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        int storagePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 (storage): the actual permission is re-checked rather than trusting
        // grantResults.
        if (requestCode == 1) {
            // Only shows the rationale when it is denied and the system says a rationale should be
            // shown; after a permanent denial nothing more happens.
            if (grantResults.length > 0
                    && storagePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    showChoiceDialog("External Storage permissions required for this app"
                            , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestStoragePermission();
                        }
                    }, "Ok", "Cancel");
                }
            }
        }
        // Location only lets the Bluetooth scan run: discovery starts either way, with the scan
        // when it is granted.
        if (requestCode == 101) {
            startDiscovery(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Storage permission is asked for on every start for as long as it is missing.
     */
    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
    }

    /**
     * Three ids are consumed here; action_rate returns true with no action, and any other id goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_send_error) {
            Bundle params = new Bundle();
            // Content is "model/name" of the last connected TV as kept in the preferences.
            params.putString(FirebaseAnalytics.Param.CONTENT, CompanionPreferences.getInstance(this).getLastConnectedModel() + "/" + CompanionPreferences.getInstance(this).getLastConnectedName());
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DeviceDiscoveryActivity.NG.SEND_ERROR");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            FeedbackUtil.sendDeviceLogs(this, "Error Report [Samsung TV Remote]");
            return true;
        }
        if (id == R.id.action_rate) {
            return true;
        }
        if (id == R.id.action_get_legacy) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT, CompanionPreferences.getInstance(this).getLastConnectedModel() + "/" + CompanionPreferences.getInstance(this).getLastConnectedName());
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DOWNLOAD_LEGACY.NG");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.ElvoVia.Lite"));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The power button is made visible and wired here; the menu, Wi-Fi and refresh buttons are
     * wired in setClickListeners, which must run after this.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        wifiButton = findViewById(R.id.wifi_button);
        refreshButton = findViewById(R.id.refresh_button);
        noDeviceContainer = findViewById(R.id.no_device_container);
        tvPowerButton = findViewById(R.id.tv_power_button);
        tvPowerButton.setVisibility(View.VISIBLE);
        tvPowerButton.setOnClickListener(clickListener);
        coordinatorView = findViewById(R.id.coordinator_view);
        wifiTitleText = findViewById(R.id.tv_wifi_connected_title);
        networkText = findViewById(R.id.tv_wifi_connected_network);
        menuButton = findViewById(R.id.img_menu_starter);
        showWifiName();
        deviceList = findViewById(R.id.device_list);
    }

    private void setClickListeners() {
        menuButton.setOnClickListener(clickListener);
        wifiButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
    }

    private void showWifiName() {
        // The SSID is read once, when the views are built.
        networkText.setText(DeviceUtil.getWifiSsid());
    }

    /**
     * Cancel has a null listener, so it only dismisses the dialog.
     */
    final void showSendErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.MAPP_SID_SEND_ERROR_MESSAGE);
        builder.setNegativeButton(R.string.COM_SID_CANCEL, null);
        builder.setPositiveButton(R.string.MAPP_SID_I_AGREE, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        isActive = false;
        super.onSaveInstanceState(outState);

    }

    /**
     * Every discovery event, whatever its kind or device, rebuilds the whole list from the
     * registry.
     */
    @Override
    public void onDiscoveryEvent(DiscoveryEvent event, Device2 service) {
        scheduleListRefresh();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Discovery callbacks may arrive off the UI thread; called on the UI thread, runOnUiThread
     * runs the refresh at once.
     */
    private void scheduleListRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshDeviceList();
            }
        });
    }

    /**
     * Rebuilds instead of applying one change: clears the adapter, copies every registry device,
     * then shows the empty container when the count is zero.
     */
    final void refreshDeviceList() {
        deviceAdapter.clear();
        deviceAdapter.addAll(deviceRegistry.getDevices());
        deviceAdapter.notifyDataSetChanged();


        if (deviceRegistry.getDevices().size() > 0) {
            noDeviceContainer.setVisibility(View.GONE);
        } else {
            noDeviceContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When not a change-TV request, the guide starts and this screen finishes first; super still
     * runs afterwards, so back leaves this screen in both cases.
     */
    @Override
    public void onBackPressed() {
        Log.i("DeviceDiscoveryActivity", "onBackPressed");
        if (!isChangeTvRequest())
            navigateToGuide();
        super.onBackPressed();
    }

    /**
     * The transition is set after finish so the fade applies to leaving this screen.
     */
    public void navigateToGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * IR is tried first; any exception shows a short snackbar and falls back to Wake-on-LAN.
     */
    public void sendPowerSignal() {
        try {
            new IrBlaster().sendPowerCode(this);
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(
                    coordinatorView, "Cannot send IR signal!", Snackbar.LENGTH_SHORT
            ).show();
            sendWakeOnLan();
        }
    }

    private void sendWakeOnLan() {

        // Without a stored P2P MAC nothing is sent.
        if (CompanionPreferences.getInstance(this) != null && CompanionPreferences.getInstance(this).getLastPairedP2pMac() != null) {
            // Uppercased so the "5E" replacement below matches whatever case was stored.
            String wow = CompanionPreferences.getInstance(this).getLastPairedP2pMac().toUpperCase();

            try {
                // On failure the old broadcastAddress is kept and the packets still go out.
                broadcastAddress = getBroadcastAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Port comes from the WowSender.PORT_SETTING system property, default 9.
            sendMagicPacket(wow, broadcastAddress, Integer.getInteger(WowSender.PORT_SETTING, 9));

            // A second packet goes to the same address with every "5E" replaced by "5C"; with no
            // "5E" present the same packet is sent twice.
            wow = wow.replace("5E", "5C");
            sendMagicPacket(wow, broadcastAddress, Integer.getInteger(WowSender.PORT_SETTING, 9));
        }
    }

    /**
     * Sends a Wake-on-LAN magic packet: six 0xFF bytes followed by the MAC address repeated 16 times.
     */
    public static String sendMagicPacket(String mac, String ipString, int port) {
        // Returns the six pairs joined by colons on success and "" on any failure, including an
        // invalid MAC or a network error; no exception escapes.
        try {
            String[] macHexPairs = parseMacAddress(mac);
            byte[] macBytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                // Each two-character pair is read as a base-16 byte, e.g. "1A" gives 26.
                macBytes[i] = (byte) Integer.parseInt(macHexPairs[i], 16);
            }
            // 6 header bytes plus 16 copies of the 6-byte MAC: 6 + 16 * 6 = 102 bytes.
            byte[] bytes = new byte[6 + 16 * macBytes.length];

            for (int i = 0; i < 6; i++) {
                bytes[i] = (byte) 0xff;
            }
            // Copies land at offsets 6, 12, ..., 96, sixteen times, filling the array exactly.
            for (int i = 6; i < bytes.length; i += macBytes.length) {
                System.arraycopy(macBytes, 0, bytes, i, macBytes.length);
            }

            InetAddress address = InetAddress.getByName(ipString);
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address, port);
            // A new socket is opened for each packet and closed after sending.
            DatagramSocket socket = new DatagramSocket();
            socket.send(packet);
            socket.close();

            // Pairs keep their input case, so "00-1a-2b-3c-4d-5e" returns "00:1a:2b:3c:4d:5e".
            return macHexPairs[0] + ":" + macHexPairs[1] + ":" + macHexPairs[2] + ":" + macHexPairs[3] + ":" + macHexPairs[4] + ":" + macHexPairs[5];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the first broadcast address found as dotted text, or null when none exists.
     */
    public static String getBroadcastAddress() throws SocketException {
        // WowSender's host setting (runs and tests: 127.0.0.1) replaces the network's broadcast
        // address, as its port setting replaces port 9.
        if (System.getProperty(WowSender.HOST_SETTING) != null)
            return System.getProperty(WowSender.HOST_SETTING);
        // Sets a process-wide system property as a side effect of every lookup that reaches this
        // line.
        System.setProperty("java.net.preferIPv4Stack", "true");
        // The first usable interface in enumeration order wins.
        for (Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces(); niEnum.hasMoreElements(); ) {
            NetworkInterface ni = niEnum.nextElement();
            if (!ni.isLoopback() && ni.isUp()) {
                // InetAddress.toString gives "/a.b.c.d" when there is no host name, so
                // substring(1) drops the leading slash.
                for (InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
                    // An IPv6 address has no broadcast address.
                    if (interfaceAddress.getBroadcast() != null)
                        return interfaceAddress.getBroadcast().toString().substring(1);
                }
            }
        }
        // Reached only when no interface that is up, other than loopback, has an IPv4 address.
        return null;
    }

    /**
     * @param macStr - MAC Address in one of these formats: 1) 00:1A:C2:7B:00:47 2) 00-80-41-ae-fd-7e 3) 001A2B3C4D5E
     * @return array of six strings, containg the 2 digit hex code of the mac address
     */
    private static String[] parseMacAddress(String macStr) {

        // Five hex pairs each followed by "-" or ":", then a final pair.
        final String regex = "((([0-9a-fA-F]){2}[-:]){5}([0-9a-fA-F]){2})";
        String colonSeparatedMac = "";
        // Semicolons count as colons, so "00;1A;..." parses like the colon form.
        macStr = macStr.replace(";", ":");
        // Twelve letters or digits get a colon before every even index from 2 on: "001A2B3C4D5E"
        // becomes "00:1A:2B:3C:4D:5E"; non-hex letters then fail the regex below.
        if (macStr.matches("([a-zA-Z0-9]){12}")) {
            for (int i = 0; i < macStr.length(); i++) {
                if (i > 1 && i % 2 == 0)
                    colonSeparatedMac += ":";
                colonSeparatedMac += macStr.charAt(i);
            }
            macStr = colonSeparatedMac;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(macStr);
        // find, not matches: the first MAC inside longer text is accepted, and mixed "-" and ":"
        // separators still split into six parts.
        if (matcher.find())
            return matcher.group().split("(\\:|\\-)");

        // sendMagicPacket catches this and returns "".
        throw new IllegalArgumentException("Invalid MAC address");
    }

    @Override
    public void onDeviceEvent(final Device2 device, final DeviceEvent event) {
        Log.d(TAG, "onConnectionEvent : " + event);
        // Connections report on their own threads; the views are touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleDeviceEvent(device, event);
            }
        });
    }

    /**
     * Events not listed, such as ON_DISCOVERY_STARTED, change nothing.
     */
    private void handleDeviceEvent(Device2 device, DeviceEvent event) {
        switch (event) {
            case ON_DEVICE_CONNECTING:
                noDeviceContainer.setVisibility(View.GONE);
                // The scanner's Wake-on-LAN flag is reset on connecting and on a denied
                // connection.
                BleTvScanner.getInstance().resetWowSent();
                break;
            case ON_DEVICE_CONNECTED:
                noDeviceContainer.setVisibility(View.GONE);
                // The connected device becomes the selected one and the last-device slot is
                // cleared.
                deviceRegistry.setSelectedDevice(device);
                deviceRegistry.setLastDevice(null);
                ((MyApp) getApplication()).loadTvInfo();
                // With auto show on, listeners are unregistered before the main screen starts and
                // this one finishes; with it off, the screen stays.
                if (autoShowRemote) {
                    unregisterListeners();
                    Intent intent = new Intent(this, ActivityNewMain2017.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case ON_CONNECT_FAIL:
                Snackbar.make(coordinatorView,
                        R.string.MAPP_SID_UNABLE_TO_CONNECT_TV, Snackbar.LENGTH_LONG).show();
                break;
            case ON_CONNECT_FAIL_DENY:
                BleTvScanner.getInstance().resetWowSent();
                Snackbar.make(coordinatorView,
                        R.string.MAPP_SID_TV_NOT_ACCEPT_CONNECTION_TRY_AGAIN, Snackbar.LENGTH_SHORT).show();
                break;
            case ON_PAIRING_REQUIRED:
                // The PIN dialog reads the pending device from deviceRegistry.getLastDevice().
                showPinPairingScreen();
                break;
            case ON_PAIRING_OTHER_DEVICE:
                Snackbar.make(coordinatorView,
                        R.string.MAPP_SID_ANOTHER_DEVICE_CURRENTLY_PAIR_TV, Snackbar.LENGTH_SHORT).show();
                break;
            case ON_NO_DEVICES_FOUND:
                noDeviceContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showPinPairingScreen() {
        Log.d(TAG, "showPinPairingScreen: ");
        FirebaseCrash.log("DeviceDiscoveryActivity/showPinPairingScreen: ");
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Looking up the tag keeps a repeated pairing event from stacking a second dialog.
        Fragment fragmentAlready = getFragmentManager().findFragmentByTag("PinDialog");
        if (fragmentAlready == null) {
            // commitAllowingStateLoss lets the dialog be added even after the state was saved,
            // since events can arrive at any time; such a dialog is not restored.
            PinPairingDialogFragment fragment = PinPairingDialogFragment.newInstance(deviceRegistry.getLastDevice());
            fragmentTransaction.add(fragment, "PinDialog")
                    .commitAllowingStateLoss();
            // Requires getLastDevice() to be non-null. The dialog is added to its TvRemoteController's
            // listeners, beside this screen, and hears the pairing events.
            ((TvRemoteController) deviceRegistry.getLastDevice().getProtocol(TvRemoteController.class)).onItemAdded(fragment);
        }
    }

    /**
     * Wi-Fi off means no discovery and no permission request; Bluetooth on means the scan needs
     * location permission first.
     */
    private void checkConnectivityAndStartDiscovery() {
        Log.i("DeviceDiscoveryActivity", "checkConnectivityAndStartDiscovery");
        FirebaseCrash.log("DeviceDiscoveryActivity/checkConnectivityAndStartDiscovery");
        if (DeviceUtil.isWifiEnabled()) {
            if (DeviceUtil.isBluetoothEnabled()) {
                checkLocationPermission();
            } else {
                startDiscovery(true);
            }
        }
    }

    private void checkLocationPermission() {
        Log.i("DeviceDiscoveryActivity", "checkLocationPermission");
        FirebaseCrash.log("DeviceDiscoveryActivity/checkLocationPermission");
        // Coarse location granted starts discovery at once; otherwise the answer arrives in
        // onRequestPermissionsResult under code 101.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startDiscovery(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }
    }

    /**
     * The flag is passed to registerServices, and the discovery manager is built from the services
     * registered that way; the listener is set before discovery starts.
     */
    public void startDiscovery(boolean locationEnabled) {
        Log.d(TAG, "startDiscovery. isLocationEnabled : " + locationEnabled);
        String logMessage = "/startDiscovery. isLocationEnabled : " + locationEnabled;
        FirebaseCrash.log("DeviceDiscoveryActivity" + logMessage);
        ((MyApp) getApplication()).registerServices(locationEnabled);
        discoveryManager = DiscoveryManager.getInstance(deviceRegistry, MyApp.getInstance().getServices());
        discoveryManager.setListener(this);
        discoveryManager.startDiscovery();
        // Sends a synthetic discovery-started event through the normal path; handleDeviceEvent
        // does nothing with it.
        onDeviceEvent(null, DeviceEvent.ON_DISCOVERY_STARTED);
        // With auto-connect on, the connector takes over; otherwise device selection is shown
        // after 3000 ms on a Handler bound to the calling thread's looper.
        if (MyApp.getInstance().getSettings().isAutoConnectEnabled())
            connector.start(this);
        else {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  showDeviceSelect();
                              }
                          }
                    , 3000);
        }
    }

}
