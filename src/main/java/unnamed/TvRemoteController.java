package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.ElvoVia.Paid.GUI.MyApp;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.samsung.multiscreen.ChannelMessage;
import com.samsung.multiscreen.ConnectResult;
import com.samsung.multiscreen.MessageRouter;
import com.samsung.multiscreen.RemoteControl;
import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;
import com.samsung.multiscreen.msf20.receivers.WifiReceiver;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton class that controls TV
 */
public class TvRemoteController extends Serializer implements KeyInputListener, TvController, BundleKeys {
    static final String TAG = "blb";
    private static TvRemoteController instance;
    private SmartViewManager discovery;
    private DeviceEventListener2 discoveryListener = new DeviceEventListener2(this);
    private boolean discoveryStarted = false;
    private ResponseCallback infoCallback, appListCallback;
    private ConnectResult session;
    KeyboardListener keyboardListener;
    private ConnectionCallbacks updateListener;
    private Map iconCallbacks = new HashMap();
    private RemoteControlWrapper remoteControlWrapper;
    private TvConnectionManager connectionController;


    static TvRemoteController currentInstance() {
        return instance;
    }


    static String getTag() {
        return TAG;
    }

    /**
     * These static bridges give other classes access to this instance's private handlers and its
     * session field.
     */
    static void onInstalledAppsMessage(TvRemoteController controller, ChannelMessage message) {
        controller.processInstalledApps(message);
    }

    static void onIconMessage(TvRemoteController controller, ChannelMessage message) {
        controller.processIcon(message);
    }

    static void onUpdateTypeMessage(TvRemoteController controller, ChannelMessage message) {
        controller.handleUpdateType(message);
    }

    static void onDeviceInfoMessage(TvRemoteController controller, ChannelMessage message) {
        controller.handleDeviceInfo(message);
    }

    static void onAppListMessage(TvRemoteController controller, ChannelMessage message) {
        controller.handleAppList(message);
    }

    static void onDisconnected(TvRemoteController controller) {
        controller.onDeviceDisconnected();
    }

    static ConnectResult getSession(TvRemoteController controller) {
        return controller.session;
    }

    /**
     * Returns the session it was given so the caller can chain the assignment.
     */
    static ConnectResult setSession(TvRemoteController controller, ConnectResult session) {
        controller.session = session;
        return session;
    }

    static void notifyDeviceEvent(TvRemoteController controller, Device2 device, DeviceEvent event) {
        controller.broadcastEvent(device, event);
    }

    /**
     * Retrieves current TV Controller instance.
     *
     * @return Instance of the class.
     */
    public static TvRemoteController getInstance() {
        // Created lazily on the first call. The constructor also stores itself in instance, so
        // currentInstance() returns the same object afterwards.
        if (instance == null) {
            instance = new TvRemoteController();
        }

        return instance;
    }

    /**
     * Send command for key action.
     *
     * @param event {@link RemoteCommand} Key code with key action inside.
     */
    @Override
    public void onCommand(RemoteCommand event) {
        // The key code and action are read from the command's bundle. A missing key code comes
        // back as 0, which is Bundle's int default.
        int code = event.getBundle().getInt(keyIdEntity);
        String keyActionString = event.getBundle().getString(keyActionEntity);
        KeyAction keyAction = KeyAction.CLICK;

        // A command without an action string is dropped. Any unrecognised action string keeps the
        // Click default.
        if (keyActionString == null)
            return;

        if (keyActionString.equalsIgnoreCase("Press"))
            keyAction = KeyAction.PRESS;
        else if (keyActionString.equalsIgnoreCase("Release"))
            keyAction = KeyAction.RELEASE;
        else if (keyActionString.equalsIgnoreCase("Click"))
            keyAction = KeyAction.CLICK;

        // remoteControlWrapper is only assigned by initializeRemoteControl after a successful
        // connection response. Commands sent before that are silently ignored.
        if (remoteControlWrapper != null) {
            Log.d(TAG, "sendRemoteCommand Event: " + event.toString() + event.getBundle().toString());
            remoteControlWrapper.sendKey(code, keyAction.toString());
        }
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    private List listeners;
    private final RemoteEventListener remoteEventListener = new RemoteEventListener() {
        /**
         * Callback to receive remote events.
         *
         * @param remoteEvent type of event
         * @param obj         related data
         */
        @Override
        public void onEvent(RemoteEvent remoteEvent, Object obj) {
            Log.v(getTag(), "mRemoteEventListener onRemoteEvent ENTRY remoteEvent " + remoteEvent);

            switch (remoteEvent) {
                case DISCONNECT:
                    onDeviceDisconnected();
                    break;
                case VOICE_INACTIVE:
                    Log.i(getTag(), "VOICE_INACTIVE");
                    break;
                case VOICE_PROCESSING:
                    Log.i(getTag(), "VOICE_PROCESSING");
                    break;
                case VOICE_RECORDING:
                    Log.i(getTag(), "VOICE_RECORDING");
                    break;

                case SHOW_KEYBOARD:
                case SYNC_KEYBOARD:
                case HIDE_KEYBOARD:
                    // This returns instead of breaking, which has the same effect here because
                    // nothing follows the switch.
                    if (keyboardListener == null)
                        return;
                    keyboardListener.onKeyboardEvent(remoteEvent, obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void broadcastEventWithValue(DeviceEvent event, int value) {
        Log.d(TAG, "broadcastEvent: " + event.name());

        // Only listeners that also implement CodedDeviceListener receive the numeric value. All
        // others are skipped, and no device is passed.
        for (int i = 0; i < listeners.size(); i++) {
            Object obj = listeners.get(i);
            if (obj instanceof CodedDeviceListener)
                ((CodedDeviceListener) obj).onCodeReceived(value);
        }
    }

    private void broadcastEvent(Device2 device, DeviceEvent event) {
        Log.d(TAG, "broadcastEvent: " + event.name());
        // Every entry is cast to DeviceEventListener. onItemAdded only accepts that type, so the
        // cast holds for anything registered there.
        for (int i = 0; i < this.listeners.size(); ++i)
            ((DeviceEventListener) this.listeners.get(i)).onDeviceEvent(device, event);
    }

    private boolean initializeRemoteControl(Device2 device) {
        boolean initialized;

        // A new wrapper replaces the previous one on every successful connection response, and the
        // replaced remote no longer answers the TV's events.
        if (remoteControlWrapper != null) remoteControlWrapper.unsubscribe();
        remoteControlWrapper = new RemoteControlWrapper();
        initialized = remoteControlWrapper.initialize(remoteEventListener);
        if (initialized) {
            try {
                // If the device has no protocol info or driver, the call still reports success; it
                // just skips attaching controlListener.
                if (device == null || device.getProtocolInfo(TvRemoteController.class) == null || device.getProtocolInfo(TvRemoteController.class).getDriver() == null)
                    return true;

                TVINFO tvinfo = (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();

                // controlListener is attached only for the SIXTEEN and SEVENTEEN model
                // generations.
                if (DeviceUtil.getModelGeneration(tvinfo) == TvModelGeneration.SIXTEEN ||
                        DeviceUtil.getModelGeneration(tvinfo) == TvModelGeneration.SEVENTEEN) {
                    remoteControlWrapper.setListener(controlListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.report(e);
            }
        } else {
            Log.w(TAG, "RemoteControlWrapper initialize failed");
            FirebaseCrash.log(TAG + "/RemoteControlWrapper initialize failed");
        }

        return initialized;
    }

    private void fetchDeviceDescription(final TVINFO tvinfo) {
        // The description is fetched from the TV's IP address on port 8001.
        String url = "http://" + tvinfo.m_szIP + ":8001";
        ServiceInfoApi apiService =
                new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(ServiceInfoApi.class);

        // The request runs asynchronously. On failure it is only logged and the cache is left
        // unchanged. On success the body is cached under the TV's P2P MAC.
        apiService.getServiceInfo().enqueue(new Callback<DeviceDescription>() {
            @Override
            public void onFailure(Call<DeviceDescription> call, Throwable t) {
                Log.e(TAG, "fetchDeviceDescription::onFailure");
            }

            @Override
            public void onResponse(Call<DeviceDescription> call, Response<DeviceDescription> response) {
                Log.e(TAG, "fetchDeviceDescription::onResponse");
                DeviceDescriptionCache.getInstance().addDeviceDescription(tvinfo.m_P2PMAC, response.body());
            }
        });
    }

    private void handleConnectionResponse(Device2 device, Object[] resp) {
        // resp[0] must be a ConnectResultCode. resp[1] must be a PairingInfo for
        // PIN_PAINRING_SUCCESS and an Integer for INCORRECT_PIN_SHOW_PIN_CODE_SCREEN; a null
        // Integer there would throw on unboxing.
        ConnectResultCode code = (ConnectResultCode) resp[0];
        Log.v(TAG, "handleConnectionResponse resp " + code.name());
        FirebaseCrash.log(TAG + "/" + "handleConnectionResponse resp " + code.name());
        switch (code) {
            case PIN_PAIRING_TRY_AGAIN:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_INCORRECT_PIN);
                break;
            case PIN_PAINRING_SUCCESS:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_SUCCESS);
                Log.d(TAG, "handleConnectionResponse:: PIN_PAIRING_SUCCESS");
                // The TV details are saved before remote control is set up. ON_DEVICE_CONNECTED is
                // broadcast even if that setup fails.
                saveTvInfo(device, (PairingInfo) resp[1]);

                if (!initializeRemoteControl(device)) {
                    Log.w(TAG, "connectionSetup failed");
                }

                broadcastEvent(device, DeviceEvent.ON_DEVICE_CONNECTED);
                break;
            case APPCORE_MSG_AUTH_FAIL:
            case APPCORE_MSG_AUTH_DENY:
                broadcastEvent(device, DeviceEvent.ON_CONNECT_FAIL_DENY);
                break;
            case PIN_PAIRING_MAX_TRY_COUNT:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_FAIL_MAX_TRY);
                break;
            case PIN_PAIRING_TIMEOUT:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_TIMEOUT);
                break;
            case PIN_PAIRING_CANCELED:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_CANCELLED);
                break;
            case PIN_PAIRING_UNKNOWN_ERROR:
            case PIN_PAIRING_UNAVAILABLE:
            case PIN_PAIRING_SERVER_NOTSTARTED:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_INCORRECT_PIN);
                break;
            case PIN_PAIRING_AUTOCONNECT_NOT_SUCCESS:
                // Clearing the stored pairing info means the next auto-connect passes null instead
                // of the rejected info.
                clearPairingInfo();
                broadcastEvent(device, DeviceEvent.ON_PIN_PAIRING_AUTOCONNECT_NOT_SUCCESS);
                break;

            case PIN_PAIRING_RUNNING_ERROR:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_OTHER_DEVICE);
                break;
            case APPCORE_MSG_AUTH_AUTOCONNECT_TIMEOUT:
                clearPairingInfo();
                broadcastEvent(device, DeviceEvent.ON_PIN_PAIRING_AUTOCONNECT_NOT_SUCCESS);
                break;
            case APPCORE_MSG_TV_CONNECT_SUCCESS:
            case MSF_TV_CONNECT_SUCCESS:
                // Passing null pairing info keeps whatever pairing info is already stored and
                // updates only the TV details.
                saveTvInfo(device, (PairingInfo) null);

                if (!initializeRemoteControl(device)) {
                    Log.w(TAG, "connectionSetup failed");
                }

                broadcastEvent(device, DeviceEvent.ON_DEVICE_CONNECTED);
                break;

            case MSF_REMOTECONTROL_NOT_AVAILABLE:
            case MSF_SERVICE_NOT_AVAILABLE:
            case MSF_REMOTECONTROL_UNKNOWN_ERROR:
            case APPCORE_MSG_TV_CONNECT_FAIL:
            case APPCORE_MSG_AUTH_FULL:
            case PIN_PAIRING_UNKNOWN:
                broadcastEvent(device, DeviceEvent.ON_CONNECT_FAIL);
                break;
            case MSF_REMOTECONTROL_TIMEOUT_ERROR:
            case MSF_REMOTECONTROL_ACCESS_DENIED_ERROR:
            case MSF_REMOTECONTROL_AUTOCONNECT_TIMEOUT:
                broadcastEvent(device, DeviceEvent.ON_CONNECT_FAIL_DENY);
                break;

            // A disconnect reported through the connection callback takes the same path as a
            // DISCONNECT remote event.
            case APPCORE_MSG_TV_DISCONNECT:
                onDeviceDisconnected();
                break;
            case INCORRECT_PIN_SHOW_PIN_CODE_SCREEN:
                broadcastEventWithValue(DeviceEvent.ON_PAIRING_INCORRECT_PIN, (Integer) resp[1]);
                break;
            case SHOW_PIN_CODE_SCREEN:
                broadcastEvent(device, DeviceEvent.ON_PAIRING_REQUIRED);
                break;
            default:
                break;
        }
    }

    /**
     * Private, so getInstance() is the only way to create the controller. listeners must be
     * created here because both broadcast loops index into it without a null check.
     */
    private TvRemoteController() {
        instance = this;
        this.listeners = new ArrayList<>();
    }

    private boolean isSavedDevice(TVINFO tvinfo) {
        CompanionPreferences preferences = MyApp.getInstance().getSettings();
        // A null last-connected id means no device counts as saved. The match is against the TV's
        // m_szMAC.
        return preferences.getLastConnectedDeviceId() != null &&
                preferences.getLastConnectedDeviceId().equals(tvinfo.m_szMAC);
    }

    private boolean isSavedAutoConnectDevice(TVINFO tvinfo) {
        CompanionPreferences preferences = MyApp.getInstance().getSettings();
        // The stored pairing key is compared with the TV's m_szMAC to decide whether auto-connect
        // applies.
        return preferences.getPairingKey() != null &&
                preferences.getPairingKey().equals(tvinfo.m_szMAC);
    }

    /**
     * Clears the selected device and closes open companion activities.
     */
    final void onDeviceDisconnected() {
        Log.v(TAG, "onDeviceDisconnected ENTRY");
        FirebaseCrash.log(TAG + "/onDeviceDisconnected ENTRY");
        // The selection is cleared first, then the app is notified, and only then are the open
        // companion activities closed.
        DeviceRegistry.getInstance().setSelectedDevice(null);
        MyApp.getInstance().onDeviceDisconnected();
        for (CompanionActivityNew activity : WifiReceiver.getActivities())
            activity.close();
        Log.v(TAG, "onDeviceDisconnected EXIT");
        FirebaseCrash.log(TAG + "/onDeviceDisconnected EXIT");
    }

    private void handleUpdateType(ChannelMessage message) {

        // update_type must be a String if present; any other type throws ClassCastException on the
        // cast below.
        if (updateListener != null && ((Map) message.getData()).get("update_type") != null) {
            String updateType = (String) ((Map) message.getData()).get("update_type");
            updateListener.onUpdateType(updateType);
        }
    }

    private void handleAppList(ChannelMessage message) {
        EdenData res = new Gson().fromJson(JsonUtil.toJsonString((Map) message.getData()), EdenData.class);
        EdenMessage edenMessage = new EdenMessage();
        edenMessage.setData(res);
        edenMessage.setEvent(message.getEvent());
        // A response with fewer than three entries, or one that parsed to null, is reported to
        // infoCallback as a failure.
        if (res != null && res.getData() != null && res.getData().size() > 2) {
            if (infoCallback != null) {
                infoCallback.onSuccess(edenMessage);
            }
        } else {
            if (infoCallback != null) {
                infoCallback.onFailure(new Error("Bad response"));
            }
        }
    }

    MessageRouter deviceListener = new ChannelMessageRouter(this);

    private void processIcon(ChannelMessage message) {
        if (message != null && message.getData() != null) {
            try {
                Map decodedJson;
                decodedJson = JsonUtil.castToMap(message.getData());
                Object path = null;
                String value;
                if (decodedJson != null) {
                    path = decodedJson.get("iconPath");
                    value = (String) decodedJson.get("imageBase64");
                } else {
                    value = null;
                }
                // path is null when the data could not be cast to a map. HashMap accepts a null
                // key, so only a callback registered under null would match.
                BitmapCallback callback = (BitmapCallback) iconCallbacks.get(path);

                if (value != null) {

                    Bitmap bitmap = DeviceDescriptionCache.decodeBase64Bitmap(value);
                    if (bitmap != null) {
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                            // Each callback is removed after its single success or failure, so
                            // each icon path gets one answer per registration.
                            iconCallbacks.remove(path);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new Error("Failed to get bitmap from Eden"));
                            iconCallbacks.remove(path);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new Error("Failed to get bitmap from Eden"));
                        iconCallbacks.remove(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.report(e);
                Log.d(TAG, "Failed to processIcon");
            }
        }
    }

    private void processInstalledApps(ChannelMessage message) {
        try {
            if (message != null && message.getData() != null) {
                // appListCallback stays registered after use. A null message or null data produces
                // no callback at all.
                EdenListData res = new Gson().fromJson(JsonUtil.toJsonString((Map) message.getData()), EdenListData.class);
                EdenMessage edenMessage = new EdenMessage();
                edenMessage.setData(res);
                edenMessage.setEvent(message.getEvent());
                if (appListCallback != null) {
                    appListCallback.onSuccess(edenMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            Log.d(TAG, "Error in processInstalledApps");
            if (appListCallback != null) {
                appListCallback.onFailure(new Error("Bad response"));
            }
        }
    }

    private OwnerListener statusListener = new OwnerLink(this);

    private void handleDeviceInfo(ChannelMessage message) {
        Log.d(TAG, JsonUtil.toJsonString((Map) message.getData()));
        String data = JsonUtil.toJsonString((Map) message.getData());
        SearchInfoHolder searchInfoHolder = new Gson().fromJson(data, SearchInfoHolder.class);
        if (searchInfoHolder != null) {
            SearchInfo info = searchInfoHolder.getSearchInfo();
            searchInfoHolder.setSearchInfo(info);
            MyApp.getInstance().setEventListener(info);
        }

    }

    private void saveTvInfo(Device2 device, PairingInfo pairingInfo) {
        CompanionPreferences preferences = MyApp.getInstance().getSettings();
        // pairingInfo is only stored when the device carries protocol info for this controller.
        if (device != null && device.getProtocolInfo(TvRemoteController.class) != null) {

            TVINFO tvinfo = (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();

            preferences.setLastConnectedIp(tvinfo.m_szIP);
            preferences.setLastConnectedModel(tvinfo.m_szModelName);
            preferences.setLastConnectedName(tvinfo.m_szName);
            preferences.setLastConnectedUdn(tvinfo.m_szMAC);
            // The model year is stored as its decimal string, so 2016 is saved as "2016".
            preferences.setLastConnectedYear(Integer.toString(tvinfo.m_nModelYear));
            preferences.setLastPairedP2pMac(tvinfo.m_P2PMAC);

            // A null pairingInfo leaves the previously saved pairing info in place.
            if (pairingInfo != null) {
                preferences.setPairingInfo(pairingInfo);
            }
        }
    }

    public void stopConnecting() {
        if (connectionController != null) {
            connectionController.startSession();
        }
    }

    public void clearPairingInfo() {
        MyApp.getInstance().getSettings().setPairingInfo(null);
    }

    /**
     * Initiates device connection.
     *
     * @param device to remote control.
     */
    public void connect(final Device2 device) {
        Log.i(TAG, "connect enter");

        TVINFO tvInfo;
        boolean fromSaved;
        PairingInfo pairingInfo = null;

        // Devices without this controller's protocol are ignored apart from the log lines.
        // connectionController is only non-null after setTarget has run.
        if (device.hasProtocol(getClass())) {
            tvInfo = (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
            CompanionPreferences preferences = MyApp.getInstance().getSettings();

            // The checks are ordered. A saved auto-connect device wins first. Any other
            // FOURTEENFIFTEEN TV always connects fresh. Other TVs reuse the saved connection only
            // when their MAC matches the last connected id.
            if (isSavedAutoConnectDevice(tvInfo)) {
                fromSaved = true;
                pairingInfo = preferences.getPairingInfo();
                Log.i(TAG, "Auto-connecting to 14 and 15 tv");
                FirebaseCrash.log(TAG + "/Auto-connecting to 14 and 15 tv");
            } else if (DeviceUtil.getModelGeneration(tvInfo).equals(TvModelGeneration.FOURTEENFIFTEEN)) {
                Log.i(TAG, "Fresh connection to 14 or 15 TV");
                FirebaseCrash.log(TAG + "/Fresh connection to 14 or 15 TV");
                fromSaved = false;
            } else if (!isSavedDevice(tvInfo)) {
                Log.i(TAG, "Fresh connection to 11-13 or 16 TV");
                FirebaseCrash.log(TAG + "/Auto-connecting to 11-13 or 16 TV");

                fromSaved = false;
            } else {
                Log.i(TAG, "Auto-connecting to 11-13 or 16 TV");
                FirebaseCrash.log(TAG + "/Auto-connecting to 11-13 or 16 TV");
                fromSaved = true;
            }

            // connectToTV is only called if initialize accepts the parameters. Every connection
            // result is routed to handleConnectionResponse with this device.
            if (connectionController.initialize(tvInfo, fromSaved, pairingInfo,
                    new ResultCallback() {
                        @Override
                        public void onResult(Object... resp) {
                            handleConnectionResponse(device, resp);
                        }
                    })) {
                connectionController.connectToTV();
            } else {
                Log.w(TAG, "connectionController initialize failed");
                FirebaseCrash.log(TAG + "/Auto-connecting to 11-13 or 16 TV");
            }
        }

        Log.i(TAG, "connect exit");
    }

    @Override
    public void onSelected(Device2 device) {
        connect(device);
    }


    /**
     * Creates new {@link Device2} container.
     *
     * @param entry {@link TVINFO} object
     * @return {@link Device2} container.
     */
    public Device2 createConnection(TVINFO entry) {
        // Each new connection container also starts a fresh asynchronous description fetch for the
        // TV.
        Device2 device = new Device2(this, new DeviceRecord(new TvDeviceEntry(entry), getP2pMac(entry)));
        fetchDeviceDescription(entry);
        return device;
    }

    @Override
    public Device2 createConnection(Object o) {
        // The Object overloads cast to TVINFO, so any other argument type throws
        // ClassCastException.
        return this.createConnection((TVINFO) o);
    }

    public void cancelConnection() {
        connectionController.disconnect();
    }

    /**
     * Gets ip addres of the device.
     *
     * @param entry {@link TVINFO} object.
     * @return ip address as a string.
     */
    public String getDeviceIp(TVINFO entry) {
        return entry.m_szIP;
    }

    @Override
    public String getDeviceIp(Object o) {
        return this.getDeviceIp((TVINFO) o);
    }

    /**
     * Get P2P channel MAC address of the device.
     *
     * @param entry {@link TVINFO} object.
     * @return P2P MAC adderess as a string.
     */
    public String getP2pMac(TVINFO entry) {
        return entry.m_P2PMAC;
    }

    @Override
    public String getP2pMac(Object o) {
        return this.getP2pMac((TVINFO) o);
    }

    /**
     * Checks whether touch input is enabled on the connected TV.
     *
     * @return true if touch is enabled
     */
    @Override
    public boolean isReady() {
        Log.d(TAG, "isTouchEnabled");
        // Without a wrapper (no connection yet) or its status, touch is reported as disabled.
        RemoteControl remoteControl = remoteControlWrapper == null ? null : remoteControlWrapper.getStatus();
        if (remoteControl == null) {
            Log.d(TAG, "Touch Disabled");
            return false;
        } else {
            Log.d(TAG, "Touch Enabled");
            return remoteControl.isTouchEnabled();
        }
    }

    @Override
    public void onItemAdded(DeviceEventListener item) {
        // Registering the same listener twice is ignored, so each listener receives each event
        // once.
        if (!listeners.contains(item))
            this.listeners.add(item);
    }

    @Override
    public void onItemRemoved(DeviceEventListener item) {
        this.listeners.remove(item);
    }

    @Override
    public void setTarget(DiscoveryCallback target) {
        this.target = target;
        Log.d(TAG, "DMR startDiscovery");
        FirebaseCrash.log(TAG + "/DMR startDiscovery");

        // Discovery and the connection manager are created only on the first call. Later calls
        // only replace the target.
        if (!this.discoveryStarted) {
            this.discovery = SmartViewManager.getInstance();
            this.discovery.initialize(MyApp.getInstance(),
                    "Samsung Mobile",
                    this.discoveryListener,
                    false);
            this.discoveryStarted = true;
            Log.d(TAG, "Thread name: " + Thread.currentThread().getName());

            this.connectionController = new TvConnectionManager();
        }
    }

    public void clearKeyboardListener() {
        keyboardListener = null;
    }

    /**
     * Sends text input to the TV.
     *
     * @param text to pass.
     */
    public void sendTextInput(String text) {
        remoteControlWrapper.sendText(text);
    }

    @Override
    public void onResize(int dx, int dy) {
        remoteControlWrapper.sendMouseMove(dx, dy);
    }

    /**
     * Method which passes PIN code to connection process
     *
     * @param pinCode - code to be passed
     */
    public void submitPin(final String pinCode) {
        if (connectionController != null) {
            connectionController.setConnectionKey(pinCode);
        }
    }

    @Override
    public void onStateChanged(MouseAction action) {
        remoteControlWrapper.sendMouseClick(action);
    }

    private RemoteStateListener controlListener = new ChannelListener(this);

}
