/*
 * Application object that sets up process-wide state before any activity runs and hands it out
 * through the static getInstance. onCreate picks the night mode from the saved theme flags,
 * relaxes StrictMode and registers itself for activity lifecycle callbacks. If the stored app
 * version differs from the installed one, it deletes the files under the files directory. It then
 * creates the device registry, discovery manager and connector, registers a Wi-Fi receiver and
 * starts the push service. The services list is given to DiscoveryManager at creation, and
 * registerServices adds providers to it later. The TV connection is made lazily by getCurrentTV
 * and replaced by reloadSmartTV.
 */
package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.ElvoVia.Paid.SmartTVConnection.SmartTVConnection;
import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.msf20.receivers.WifiReceiver;
import com.samsung.multiscreen.msf20.services.EdenNotificationPushService;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AndroidLogHandler;
import unnamed.AppEventListener;
import unnamed.BleTvScanner;
import unnamed.CompanionPreferences;
import unnamed.ContextInitializer;
import unnamed.CrashHandler;
import unnamed.DeviceConnector;
import unnamed.DeviceRegistry;
import unnamed.DiscoveryManager;
import unnamed.FontProvider;
import unnamed.MultiScreenUtil;
import unnamed.PreferenceKeys;
import unnamed.RemoteState;
import unnamed.TvRemoteController;

/**
 * The class is also the lifecycle-callback target registered in onCreate. Those callbacks only
 * keep a count of created minus destroyed activities.
 */
public class MyApp extends MultiDexApplication implements PreferenceKeys, Application.ActivityLifecycleCallbacks
{
	/**
	 * Set in the constructor, so getInstance returns this object as soon as the process has built
	 * it, even before onCreate runs.
	 */
	private static MyApp instance = null;
    private String lastValue = "";

    private static final String TAG = MyApp.class.getSimpleName();

    private final String userAgentKey = "http.agent";
    /**
     * Static and not driven by the lifecycle callbacks here. It changes only through setForeground
     * and clearForeground.
     */
    private static boolean foreground;

    private CompanionPreferences settings;
    private DeviceRegistry deviceRegistry;
    private DiscoveryManager discoveryManager;
    private DeviceConnector deviceConnector;
    /**
     * Raw list passed to DiscoveryManager.getInstance in initManagers. registerServices later adds
     * providers to this same field.
     */
    private ArrayList services = new ArrayList<>();
    private WifiReceiver wifiReceiver;
    private boolean networkFlag = false;
    private long lastTime = 0;
    private long startTime = 0; 
    private int state = -1;

    private android.os.Handler handler = new android.os.Handler();
    private SmartTVConnection currentTV;
    private String authSession = "";
    private boolean remoteScreenActive = false;

    public boolean showDialog = false;
    public boolean debugMode = false;
    
	////////////////////////////////////////////////////
    private final Logger logger = Logger.getLogger(MyApp.class.getName());
    /**
     * The root logger is switched off, so java.util.logging output from other packages is dropped.
     * Loggers under com.ElvoVia still pass records at WARNING or above.
     */
    static
    {
        Handler[] handlers = new Handler[2];
        handlers[0] = new AndroidLogHandler();
          Logger.getLogger("").setLevel(Level.OFF);
          Logger.getLogger("com.ElvoVia").setLevel(Level.WARNING);
    }
    public final AtomicBoolean initializedFlag = new AtomicBoolean(false);

    private boolean paused = false;
    private boolean stopped = false;
    private boolean ready = false;
    private volatile RemoteState networkMonitor = new RemoteState();

    ////////////////////////////////////////////////////////////////////////
    //
    // Activity Relationships
    //
    ////////////////////////////////////////////////////////////////////////

    public TVINFO tvInfo; // TV Information

    /* Activity Relationship */
    private Activity currentActivity = null;
    private Activity previousActivity = null;

    /**
     * Counts activities created and not yet destroyed, not visible ones. Example: InitScreen
     * opening a DLNA screen gives 2.
     */
    private int activeActivityCount;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private AppEventListener eventListener;

    private Runnable pendingTask = new Runnable()
    {
        public void run()
        {
        }
    };

    private final String channelName = "edenmobile";
    private boolean serviceStarted = false;

    public MyApp()
    {
        // Installing the default uncaught-exception handler in the constructor means it also
        // covers crashes thrown during onCreate.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler()); 
        instance = this;
    }

    public static MyApp getInstance()
    {
        return instance;
    }
    
    public static boolean isForeground()
    {
        return foreground;
    }
    
    public static void setForeground()
    {
        foreground = true;
    }

    public static void clearForeground()
    {
        foreground = false;
    }
    
    @Override
    public void attachBaseContext( Context base )
    {
        super.attachBaseContext( base );
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install( this );
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The night mode is set before any activity is created, so the first screen inflates with
        // the chosen mode.
        applyNightMode();

        // permitAll lifts the StrictMode thread checks, so disk and network work on the main
        // thread is not flagged.
        StrictMode.setThreadPolicy( new StrictMode.ThreadPolicy.Builder().permitAll().build() );

        logger.entering(TAG, "onCreate");

        ContextInitializer.init( this );
        registerActivityLifecycleCallbacks(this);
       
        Log.d(TAG, "onCreate");

        settings = CompanionPreferences.getInstance(this);

        // 버전 비교 시작

        // 어플리케이션 빌드에 설정된 버전.
        String appVersionFromBuildApk = getAppVersion();
        Log.v(TAG, "Application Version : " + appVersionFromBuildApk);

        // 이전 버전.
        String prevVersion = settings.getAppVersion();
        Log.v(TAG, "Current Version : " + prevVersion);

        // A missing or empty stored version leads to no deletion. The installed version is then
        // saved either way, so the next launch compares against it. Example: stored 1.2 against
        // installed 1.3 clears data; 1.3 against 1.3, in any letter case, keeps it.
        if (prevVersion != null && !prevVersion.isEmpty()) {
            // 다를 경우 앱을 업데이트한 경우이므로, 기존 Application Data 컨텐츠 삭제.
            if (!prevVersion.equalsIgnoreCase(appVersionFromBuildApk)) {
                clearApplicationData();
            }
        }

        // 현재 버전 저장.
        settings.setAppVersion(appVersionFromBuildApk);

        // 버전 비교 끝
        
        initManagers();

        // Gives the two helpers a static application context. An exception is reported to
        // FirebaseCrash and startup continues.
        try {
            MultiScreenUtil.appContext = getApplicationContext();
            FontProvider.appContext = getApplicationContext();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        // Listens for Wi-Fi state and connectivity changes; it is unregistered in onTerminate.
        wifiReceiver = new WifiReceiver(getBaseContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, filter);

        startService(new Intent(this, EdenNotificationPushService.class));
        // The trackpad setting is set to true on every launch, whatever was stored before.
        getInstance().getSettings().setShowTrackpad( true );
    }// end of onCreate()

    /**
     * Sets the night mode from the daylight and light theme settings.
     */
    public void applyNightMode()
    {
        // Daylight takes precedence: daylight gives MODE_NIGHT_AUTO, which follows the time of
        // day. Otherwise light gives MODE_NIGHT_NO, and the remaining case is dark,
        // MODE_NIGHT_YES. Example: both flags true gives AUTO.
        if( CompanionPreferences.getInstance( this ).isDaylightTheme() )
        {
            AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_AUTO );
        }
        else if( CompanionPreferences.getInstance( this ).isLightTheme() )
        {
            AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO );
        }
        else
        {
            AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_YES );
        }
    }

    /**
     * Reads the installed package's versionName, which onCreate compares with the version saved
     * from the previous launch.
     */
    private String getAppVersion() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }

    @Override
    public void onTerminate()
    {
        unregisterReceiver( wifiReceiver );
        super.onTerminate();
    }

    /**
     * The registry is created first because both the discovery manager and the connector are built
     * from it.
     */
    private void initManagers()
    {
        this.deviceRegistry = DeviceRegistry.getInstance();
        this.discoveryManager = DiscoveryManager.getInstance(deviceRegistry, services);
        this.deviceConnector = DeviceConnector.getInstance(deviceRegistry);
    }

    /**
     * Each provider is added once, however often discovery starts. The remote controller is
     * always added, and the BLE scanner only when the flag is true.
     */
    public void registerServices(boolean registered)
    {
        if (registered && !services.contains(BleTvScanner.getInstance()))
            services.add(BleTvScanner.getInstance());

        if (!services.contains(TvRemoteController.getInstance()))
            services.add(TvRemoteController.getInstance());
    }

    public DeviceConnector getDeviceConnector()
    {
        return deviceConnector;
    }

    public DeviceRegistry getDeviceRegistry()
    {
        return deviceRegistry;
    }

    public DiscoveryManager getDiscoveryManager()
    {
        return discoveryManager;
    }

    public List getServices()
    {
        return services;
    }

    public CompanionPreferences getSettings()
    {
        return settings;
    }

    public WifiReceiver getWifiReceiver()
    {
        return wifiReceiver;
    }

    /**
     * The direct connection to the TV saved by SettingUtils, made on first use; null while no TV
     * is saved.
     */
    public SmartTVConnection getCurrentTV()
    {
        if (currentTV == null)
            reloadSmartTV();
        return currentTV;
    }

    /**
     * Connects anew to the saved TV, after it was changed. An LG TV's connection brings its own
     * session.
     */
    public void reloadSmartTV()
    {
        // The old connection is closed before a new one is made, so at most one is open. The
        // session is copied only when Create returns non-null and isLGTV() is true; otherwise
        // authSession keeps its previous value.
        if (currentTV != null)
            currentTV.closeConnection();
        currentTV = SmartTVConnection.Create(this, false);
        if (currentTV != null && currentTV.isLGTV())
            authSession = currentTV.getCurrentSession();
    }

    public String getAuthSession()
    {
        return authSession;
    }

    public void setLGAuthSession(String session)
    {
        authSession = session;
    }

    public void setRemoteScreenActive(boolean active)
    {
        remoteScreenActive = active;
    }

    /**
     * The TV is gone: what was read from it is dropped. TvRemoteController calls this when the TV
     * disconnects, after clearing the selected device.
     */
    public void onDeviceDisconnected()
    {
        // loadTvInfo fills this field again once a new device is selected.
        tvInfo = null;
    }

    /**
     * 애플리케이션 업데이트 시 기존 설정 초기화.
     */
    private void clearApplicationData() {
        // The app's data directory is taken to be the parent of the cache directory. Only the
        // entry named files is deleted; every other entry is logged and kept.
        Log.v(TAG, "clearApplicationData");
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists())
        {
            Log.v(TAG, "applicationDirectory : " + appDir);
            String[] fileNames = appDir.list();
            for (String fileName : fileNames) {
                Log.v(TAG, "fileName : " + fileName);
                if (!fileName.equals("files")) {
                    // 삭제할 데이터를 이 부분에서 추가
                } else {
                    Log.v(TAG, "delete fileName : " + fileName);
                    deleteRecursively(new File(appDir, fileName));
                }
            }
        }
    }
    /**
     * Null counts as success. A directory is handled by recursing into each child. The recursive
     * call is written before && success, so one failed child does not stop the later ones from
     * being processed. Example: children a fails and b succeeds; success goes true, false, false,
     * and b is still deleted.
     */
    public static boolean deleteRecursively(File file)
    {
        if( file != null )
        {
            if( file.isDirectory() )
            {
                String[] fileNames = file.list();
                boolean success = true;
                for( int i=0; i < fileNames.length; i++ )
                {
                    success = deleteRecursively(new File(file, fileNames[i])) && success;
                }
                return success;
            }
            else
            {
                return file.delete();
            }
        }
        else
        {
            return true;
        }
    }

    public void loadTvInfo() {
        // Each link in the chain is checked first. With no registry, no selected device or no
        // TvRemoteController protocol, tvInfo keeps its old value.
        if ((deviceRegistry != null) && (deviceRegistry.getSelectedDevice() != null) && (deviceRegistry.getSelectedDevice().getProtocolInfo(TvRemoteController.class) != null))
        {
            this.tvInfo = (TVINFO) deviceRegistry.getSelectedDevice().getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
        }
    }

    public void setEventListener(AppEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setNetworkFlag(boolean networkFlag) {
        this.networkFlag = networkFlag;
    }

    public boolean isNetworkFlag() {
        return this.networkFlag;
    }

    // check the time elapsed since markStartTime()
    public void markStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Integer division truncates: 119999 ms gives 1 minute. If markStartTime was never called,
     * startTime is 0 and the result is minutes since boot.
     */
    public long elapsedMinutes() {
        return (SystemClock.elapsedRealtime() - startTime)/1000/60; // divide by 1000 to convert ms to seconds, then by 60 to convert sec to minutes
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Paired with the decrement in onActivityDestroyed.
        activeActivityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle ) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activeActivityCount--;
    }
    
}
