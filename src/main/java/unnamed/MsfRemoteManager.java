/*
 * Process-wide singleton that drives a TV connection through the multiscreen library. initialize
 * or setServerWithoutListeners stores the TV address and builds the service URI. setService
 * resolves that URI, and on success ServiceCallbackHandler calls onServiceConnected, which keeps
 * the service, opens the PartyMode channel and tells serviceCallback. initializeRemoteControl
 * needs that service: it creates the remote control, picks its security mode (blocking on an HTTP
 * device-description check for 2016 models) and schedules connection attempts through
 * connectRemote. Helper classes in the package read and write its package-private fields directly.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.samsung.multiscreen.Channel;
import com.samsung.multiscreen.ConnectResult;
import com.samsung.multiscreen.KeyboardListener;
import com.samsung.multiscreen.Listener;
import com.samsung.multiscreen.RemoteControl;
import com.samsung.multiscreen.Search;
import com.samsung.multiscreen.WowSender;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MsfRemoteManager {
    static final String TAG = "bna";
    private static MsfRemoteManager sInstance;
    private static final String[] FRIENDLY_APP_ID = new String[]{
            "ExtraService",
            "3201411000404",
            "3201506003502",
            "3201503001633"
    };
    private static boolean initialized = false;
    /**
     * Written by EdenCheckCallback and read after the latch wait in initializeRemoteControl;
     * resetEdenStatus sets it to false.
     */
    boolean edenCompatible;
    /**
     * Raw smartHubAgreement value from the device description; "false" after a reset.
     */
    String edenStatus;
    private final String indexKey  = "index";
    private final String urlKey ="url" ;
    private final String artistKey = "artist";
    private final String titleKey = "title";
    private final String mediaKey ="media";
    private final String listItemsKey ="listItems";
    private final String typeKey ="type";
    private final String partyModeListKey ="PartyModeList";
    private final String deviceNameKey ="devicename";
    private final String partyModeEnableKey ="partymode_enable";
    private final String runningKey = "running";
    private final String falseValue ="false" ;
    private final String trueValue = "true";
    private final String firstClientKey ="FirstClient" ;
    private WowSender service;
    RemoteStateListener callback;
    /**
     * Replaced on each registerServiceEvents call; CheckConnectHandler publishes replies on it.
     */
    Channel channel;
    /**
     * Receives the final outcome of setService's lookup: success through onServiceConnected,
     * errors through ServiceCallbackHandler.
     */
    Listener<WowSender> serviceCallback;
    /**
     * Null until initializeRemoteControl gets one from the service; DelayedConnectTask connects
     * through it.
     */
    RemoteControl remoteControl;
    private LoggingChannelListener serviceListener;
    private ForwardingChannelListener remoteControlListener;
    private String tvIp;
    private String serviceUri;
    private Context context;
    /**
     * Counts scheduled connect attempts; initializeRemoteControl resets it and connectRemote stops
     * scheduling at five.
     */
    private int connectAttempts = 0;
    String deviceName;
    private boolean available = false;
    private boolean partyModeEnabled;
    private boolean remoteAvailable;
    private boolean checkInProgress = false;
    private boolean serviceReady = false;
    private volatile boolean stopped = false;

    /**
     * Private, so getInstance is the only way to get an instance; it starts with no service, URI
     * or remote control and with edenStatus "false".
     */
    private MsfRemoteManager() {
        this.service = null;
        this.serviceUri = null;
        this.remoteControl = null;
        partyModeEnabled = false;
        remoteAvailable = false;
        resetEdenStatus();
    }

    /**
     * Requests the TV's device description on port 8001 through ServiceInfoApi. The call is
     * enqueued, so this returns at once and EdenCheckCallback later sets edenCompatible and counts
     * down the latch. An exception while building the call reaches the caller, which then counts
     * the latch down itself.
     */
    private void checkEdenCompatibility(TVINFO tvInfo, final CountDownLatch countDownLatch) {
        Log.i(TAG, "checkIfTVIsEdenCompatible");
        String baseUrl = "http://" + tvInfo.m_szIP + ":8001";
        Retrofit.Builder builder = new Retrofit.Builder();
        Call<DeviceDescription> edenCheckCall = builder.baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(ServiceInfoApi.class).getServiceInfo();
        edenCheckCall.enqueue(new EdenCheckCallback(this , countDownLatch));
        Log.i(TAG, "checkIfTVIsEdenCompatible");
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static MsfRemoteManager getInstance() {
        if(sInstance == null) {
            sInstance = new MsfRemoteManager();
        }
        return sInstance;
    }

    /**
     * Order matters: the listener must exist before registerServiceEvents attaches it to the new
     * channel, and the channel is set up before serviceCallback hears of success.
     */
    void onServiceConnected(WowSender connectedService) {
        Log.i(TAG, "onServiceSuccess");
        service = connectedService;
        serviceListener = new LoggingChannelListener(this);
        registerServiceEvents();
        if(serviceCallback != null) {
            serviceCallback.onSuccess(connectedService);
        }
        Log.i(TAG, "onServiceSuccess");
    }

    /**
     * The first attempt after initializeRemoteControl runs at once and later ones after 10 s, each
     * on a new single-thread scheduler. Example: at count 0 the delay is 0 and the count becomes
     * 1; at 2 the delay is 10000 ms; once it is 5, the next call drops the service instead of
     * scheduling.
     */
    public void connectRemote(Listener<ConnectResult> listener) {
        Log.i(TAG, "connectMSFRemote");
        long delay = 10000L;
        if(connectAttempts < 5) {
            if(connectAttempts == 0){
                delay = 0L;
            }
            Executors.newSingleThreadScheduledExecutor().schedule(new DelayedConnectTask(this , listener), delay, TimeUnit.MILLISECONDS);
            ++connectAttempts;
        } else {
            clearService();
            Log.w(TAG, "iRemoteContentCallCount attempts exceeded " + connectAttempts);
        }

        Log.i(TAG, "connectMSFRemote");
    }

    public String getSecureBaseUrl() {
        // HTTPS on port 8002, beside the HTTP port 8001 used elsewhere; tvIp is null until
        // initialize or setServerWithoutListeners runs.
        return "https://" + tvIp + ":8002";
    }

    public RemoteControl getRemoteControl() {
        return remoteControl;
    }

    public String getServiceUri() {
        Log.i(TAG, "getServiceUri serviceUri " + serviceUri);
        Log.i(TAG, "getServiceUri");
        return serviceUri;
    }

    /**
     * Does nothing until a service is set. Each call creates a new channel, and one
     * LoggingChannelListener receives all of its lifecycle events, while checkConnect messages go
     * to CheckConnectHandler.
     */
    public void registerServiceEvents() {
        if(service != null) {
            channel = service.createChannel("org.volt.mycontents", "PartyMode");
            channel.addOnMessageListener("checkConnect", new CheckConnectHandler(this));
            channel.setOnConnectListener(serviceListener);
            channel.setOnDisconnectListener(serviceListener);
            channel.setOnClientConnectListener(serviceListener);
            channel.setOnClientDisconnectListener(serviceListener);
            channel.setOnErrorListener(serviceListener);
            channel.setOnReadyListener(serviceListener);

        }
    }

    /**
     * Returns true only when a service exists and yields a remote control; a null remote control
     * is reported as onError(null) and returns false. It may block on the Eden check, so it must
     * not run on the UI thread.
     */
    public boolean initializeRemoteControl(Listener<ConnectResult> connectlistener, KeyboardListener keyboardListener, TVINFO tvinfo) {
        boolean remoteControlReady = false;
        Log.i(TAG, "initializeMSFRemoteControl");
        // Cleared first so a failed setup leaves no stale remote control; the attempt count
        // restarts so the first connectRemote runs without delay.
        remoteControl = null;
        connectAttempts = 0;
        if(service != null) {
            remoteControl = service.createRemoteControl();
            if(remoteControl == null) {
                Log.w(TAG, "remote control feature is not supported");
                connectlistener.onError(null);
            } else {
                remoteControlListener = new ForwardingChannelListener(this);
                if(remoteControlListener != null) {
                    remoteControl.setOnConnectListener(remoteControlListener);
                    remoteControl.setOnDisconnectListener(remoteControlListener);
                    remoteControl.setOnClientConnectListener(remoteControlListener);
                    remoteControl.setOnClientDisconnectListener(remoteControlListener);
                    remoteControl.setOnErrorListener(remoteControlListener);
                    remoteControl.setOnReadyListener(remoteControlListener);
                }
                // For model year 2017 Orsay or later, setSecurityMode(true) is called. For 2016
                // Orsay or Tizen, the blocking Eden check decides. For any other year,
                // setSecurityMode is not called.
                if(tvinfo.m_nModelYear >=  TvModel.DEVICE_2017_ORSAY.ordinal()) {
                    remoteControl.setSecurityMode(true);
                } else if(tvinfo.m_nModelYear ==  TvModel.DEVICE_2016_ORSAY.ordinal()
                        || tvinfo.m_nModelYear ==  TvModel.DEVICE_2016_TIZEN.ordinal()){
                    // One count, released by EdenCheckCallback, or by the catch below if the
                    // request cannot be set up.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    /* this is a blocking call, do not run this on the UI thread */
                    try {
                        // Resetting first means a response without device data leaves
                        // edenCompatible false.
                        resetEdenStatus();
                        checkEdenCompatibility(tvinfo, countDownLatch);
                    }catch(Exception e) {
                        countDownLatch.countDown();
                        Log.w(TAG, "Exception in checkIfTVIsEdenCompatible");
                        e.printStackTrace();
                    }

                    try {
                        Log.i(TAG, "Before latch.await()");
                        // Waits with no timeout; if interrupted, the code goes on with
                        // edenCompatible as it stands, false unless the callback has already set
                        // it.
                        countDownLatch.await();
                        Log.i(TAG, "After latch.await()");
                    }catch(InterruptedException ie) {
                        Log.w(TAG, "InterruptedException in latch.await");
                        ie.printStackTrace();
                    }
                    if(edenCompatible) {
                        remoteControl.setSecurityMode(true);
                    } else {
                        remoteControl.setSecurityMode(false);
                    }
                }
                // Debug output follows FeatureFlags.enabled.
                remoteControl.setDebug(FeatureFlags.enabled);
                remoteControl.setKeyboardListener(keyboardListener);
                Log.i(TAG, "mRemoteControl isSecurityMode: " + remoteControl.isSecurityMode());
                // Connecting starts only after the listeners, security mode and keyboard listener
                // are in place.
                connectRemote(connectlistener);
                remoteControlReady = true;
            }
        }
        Log.i(TAG, "initializeMSFRemoteControl");
        return  remoteControlReady;
    }

    /**
     * Creates a Search for the context and attaches found, lost and start listeners, each holding
     * this manager.
     */
    public void registerServiceListeners(Context context) {
        Search scanner = WowSender.search(context);
        scanner.setOnServiceFoundListener(new ServiceAvailableListener(this));
        scanner.setOnServiceLostListener(new ServiceErrorListener(this));
        scanner.setOnStartListener(new ServiceStateListener(this));

    }

    public void resetEdenStatus() {
        edenCompatible = false;
        edenStatus = "false";
    }

    /**
     * Called by connectRemote after five attempts; initializeRemoteControl then returns false
     * until a new service is set.
     */
    public void clearService() {
        service = null;
    }

    public void setCallback(RemoteStateListener callback) {
        this.callback = callback;
    }

    /**
     * Asynchronous: the lookup result arrives in ServiceCallbackHandler, which calls
     * onServiceConnected or passes the error to serviceCallback.
     */
    public void setService() {
        Log.i(TAG, "setService");
        if(serviceUri != null) {
            WowSender.getByURI(Uri.parse(getServiceUri()), new ServiceCallbackHandler(this));
        }
        Log.i(TAG, "setService");

    }

    public void setServiceCallback(Listener<WowSender> serviceCallback) {
        Log.i(TAG, "setServiceCallback");
        this.serviceCallback = serviceCallback;
        Log.i(TAG, "setServiceCallback");
    }

    /**
     * Stores the address and URI the same way as setServerWithoutListeners, then also registers
     * the search listeners.
     */
    public void initialize(String tvIp, Context context) {
        this.context = context;
        this.tvIp = tvIp;
        this.serviceUri = "http://" + tvIp + ":8001/api/v2/";
        registerServiceListeners(context);
    }

    public void setServerWithoutListeners(String tvIp, Context context) {
        this.context = context;
        this.tvIp = tvIp;
        this.serviceUri = "http://" + tvIp + ":8001/api/v2/";
    }

}
