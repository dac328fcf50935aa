/*
 * Process-wide singleton holding what the connections share: an HTTP client, a pairing client
 * session, the app core client with its event adapter, and the current TV, pairing info and
 * connection listener. initialize must run before connections are built, because AppCoreConnection
 * and MsfConnection read the app core and context from here. After one successful call, later
 * calls return true and change nothing. Setup runs HTTP client, then pairing service, then app
 * core, because the pairing session is built with the HTTP client.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.api.SecurePairingApi;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class SmartViewManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static SmartViewManager instance = new SmartViewManager();
    /**
     * Static and created at class load, so every MsfConnection receives the same RemoteState
     * whether or not initialize has run.
     */
    private static RemoteState sharedState = new RemoteState();
    private final String logTag = SmartViewManager.class.getSimpleName();
    private final String userAgentKey = "http.agent";
    private Context context;
    private String appId;
    private ClientSession pairingService;
    private ParamsHttpClient httpClient;
    private RemoconClient appCore;
    private AppCoreEventAdapter eventListener;
    private DeviceEventListener3 appCoreListener;
    private RemoteControlService connectionListener = null;
    private PairingInfo pairingInfo;
    private TVINFO tvInfo;
    private ObjectStore store;
    private boolean initialized = false;

    private SmartViewManager() {
        this.store = new LoggedObjectStore();
    }

    public static SmartViewManager getInstance() {
        return instance;
    }

    private void setUpAppCore() {
        Log.i(this.logTag, "setUpAppCore");
        FirebaseCrash.log("SmartViewShare/setUpAppCore");
        // The adapter is built with appCoreListener, so this must run after initialize assigns
        // that field; the adapter's dispatcher is not set here.
        this.eventListener = new AppCoreEventAdapter(this.appCoreListener);
        this.appCore = new RemoconClient(this.context, this.eventListener);
        this.appCore.initializeAppCore();
        Log.i(this.logTag, "setUpAppCore");
    }

    private void setUpCompanionHttpClient() {
        FirebaseCrash.log("SmartViewShare/setUpCompanionHttpClient");
        Log.i(this.logTag, "setUpCompanionHttpClient");
        // If the property is unset, System.getProperty returns null, and that null is passed to
        // the client as the user agent.
        final String userAgent = System.getProperty(userAgentKey);
        Log.i(this.logTag, "userAgent " + userAgent);
        this.httpClient = new ParamsHttpClient(userAgent, HttpClientConfig.createHttpParams());
        this.httpClient.initialize();
        Log.i(this.logTag, "setUpCompanionHttpClient");
    }

    private void setUpPairingService() {
        Log.i(this.logTag, "setUpPairingService");
        FirebaseCrash.log("SmartViewShare/setUpPairingService");
        final SecurePairingApi api = new SecurePairingApi();
        // The native library is loaded before the api object is handed to the client session.
        api.loadNativeLibrary();
        this.pairingService = new ClientSession(MultiScreenUtil.getMultiScreenDevice().getUuid(), "12345", api,
                this.httpClient);
        Log.i(this.logTag, "setUpPairingService");
    }

    public RemoteState getSharedState() {
        return sharedState;
    }

    public RemoconClient getAppCore() {
        return this.appCore;
    }

    public ClientSession getPairingService() {
        return pairingService;
    }

    public Context getContext() {
        return this.context;
    }

    public String getAppId() {
        return this.appId;
    }

    public ParamsHttpClient getHttpClient() {
        return this.httpClient;
    }

    public RemoteControlService getConnectionListener() {
        return this.connectionListener;
    }

    public PairingInfo getPairingInfo() {
        return this.pairingInfo;
    }

    public TVINFO getTvInfo() {
        return this.tvInfo;
    }

    public boolean initialize(Context context, String appId, DeviceEventListener3 appCoreListener,
                              boolean forceDRM) {
        Log.i(this.logTag, "initializeSmartViewShare mIsInitialized " + this.initialized);
        FirebaseCrash.log("SmartViewShare/initializeSmartViewShare mIsInitialized " + this.initialized);

        // Repeat calls return true even with different arguments; a second call with a new context
        // keeps the first one.
        if (this.initialized) {
            Log.i(this.logTag, "initializeSmartViewShare already initialized, No Processing done, returning true");
            FirebaseCrash.log(logTag + "/" + "initializeSmartViewShare already initialized, No Processing done, returning true");
            Log.i(this.logTag, "initializeSmartViewShare mIsInitialized " + this.initialized);
            return true;
        }

        // Missing arguments return false and leave initialized false, so a later call with valid
        // arguments can still complete setup.
        if (context == null || appId == null || appCoreListener == null) {
            Log.w(this.logTag, "Required params not passed");
            Log.i(this.logTag, "initializeSmartViewShare mIsInitialized " + this.initialized);
            FirebaseCrash.log(logTag + "/" + "initializeSmartViewShare mIsInitialized " + this.initialized);
            return false;
        }

        // MultiScreenUtil's context is set before setUpPairingService, which calls
        // MultiScreenUtil.getMultiScreenDevice.
        MultiScreenUtil.appContext = context;
        ContextInitializer.init(context);
        this.context = context;
        this.appId = appId;
        this.appCoreListener = appCoreListener;
        this.setUpCompanionHttpClient();
        this.setUpPairingService();
        this.setUpAppCore();
        // Set only after all three setup steps return; an exception from any of them leaves it
        // false.
        initialized = true;

        Log.i(this.logTag, "initializeSmartViewShare mIsInitialized " + this.initialized);
        return true;
    }

    public void setConnectionListener(RemoteControlService remoteControlService) {
        this.connectionListener = remoteControlService;
    }

    public void setPairingInfo(PairingInfo pairingInfo) {
        this.pairingInfo = pairingInfo;
    }

    public void setTvInfo(TVINFO tvInfo) {
        this.tvInfo = tvInfo;
    }
}
