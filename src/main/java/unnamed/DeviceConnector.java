/*
 * Runs a connect attempt as a chain of delayed Handler posts. Each pass of startConnection reads
 * the device's state and then launches the key-input remote, waits for or sends a wow, or
 * schedules another check. StandbyRetryTask and WowRetryTask raise connectAttempts or wowAttempts
 * before the next pass, so these counters bound the chain. connect and start reset both counters
 * and set the context that receives every event.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Connects to a chosen Device2: sends a wow to STANDBY devices, retries until it reports ON, and
 * passes outcomes to the context when it is a DeviceEventListener (every CompanionActivityNew is).
 */
public class DeviceConnector {

    public static final String logTag = "bka";

    /**
     * Counts standby retries; StandbyRetryTask raises it and scheduleStandbyRetry stops at 8.
     */
    private int connectAttempts = 0;
    /**
     * Counts wow waits; WowRetryTask raises it, and the waits stop at 20.
     */
    private int wowAttempts = 0;
    /**
     * DiscoveryState has only this value, so start's check always passes.
     */
    private DiscoveryState state = DiscoveryState.NO_DEVICES_AVAILABLE;
    DeviceRegistry registry;
    private static DeviceConnector instance;
    Handler handler;
    Context context;

    private DeviceConnector(DeviceRegistry registry) {
        this.registry = registry;
        // new Handler() binds to the calling thread's Looper. The first getInstance call must
        // therefore come from a thread that has one, and every retry runs on that thread.
        handler = new Handler();
    }

    /**
     * The registry counts only on the first call; later calls return the same instance.
     */
    public static DeviceConnector getInstance(DeviceRegistry registry) {
        synchronized (DeviceConnector.class) {
            if (instance == null) {
                instance = new DeviceConnector(registry);
            }
        }
        return instance;
    }

    /**
     * As getInstance(registry): the connector keeps no settings of its own.
     */
    public static DeviceConnector getInstance(DeviceRegistry registry, CompanionPreferences settings) {
        return getInstance(registry);
    }

    /**
     * The listener is the screen that connect() reports to; like start's context, it must be a
     * Context.
     */
    public void setListener(DeviceEventListener listener) {
        // A listener that is not a Context throws ClassCastException here.
        this.context = (Context) listener;
    }

    /**
     * Connects as start does, reporting to the listener.
     */
    public void connect() {
        start(context);
    }

    public void start(Context context) {
        this.context = context;
        if (state == DiscoveryState.NO_DEVICES_AVAILABLE) {
            connectAttempts = 0;
            wowAttempts = 0;
            // Waits three seconds before picking a device. If exactly one device is known it is
            // used, otherwise the selected one; if neither exists, the user is asked to choose.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Device2 device = registry.getDefaultDevice();
                    if (device == null) {
                        notifyEvent(DeviceConnector.this, null, DeviceEvent.ON_MANUAL_SELECTION_REQUIRED);
                    } else {
                        startConnection(device);
                    }
                }
            }, 3000);
        }
    }

    static int nextConnectAttempt(DeviceConnector connector) {
        return connector.connectAttempts++;
    }

    static int nextWowAttempt(DeviceConnector connector) {
        return connector.wowAttempts++;
    }

    static void notifyEvent(DeviceConnector connector, Device2 device, DeviceEvent eventCode) {
        connector.notifyCompanionActivity(device, eventCode);
    }

    public void connect(Device2 device, Context context) {
        Log.i(logTag, "connect enter");
        this.context = context;
        // The counters restart, so each new connect gets the full 8 standby retries and 20 wow
        // waits.
        connectAttempts = 0;
        wowAttempts = 0;
        startConnection(device);
        Log.i(logTag, "connect exit");
    }

    private void notifyCompanionActivity(Device2 device, DeviceEvent eventCode) {
        if (context instanceof DeviceEventListener) {
            ((DeviceEventListener) context).onDeviceEvent(device, eventCode);
        }
    }

    void startConnection(Device2 device) {
        Log.i(logTag, "startConnection enter");
        // Recorded before the attempt, so getLastDevice names this device even if connecting
        // fails.
        registry.setLastDevice(device);
        switch (device.getState()) {
            case STANDBY:
                BleTvScanner scanner = BleTvScanner.getInstance();
                // A wow already went out, so this keeps waiting in one-second steps until 20 waits
                // have run, then reports failure.
                if (scanner.isWowSent()) {
                    if (wowAttempts >= 20) {
                        Log.d(logTag, "Wow failed");
                        onConnectFailed(device);
                    } else {
                        Log.d(logTag, "waiting for wow timeout");
                        scheduleWowRetry(device);
                    }
                } else {
                    sendWakeOnLan(device);
                }
                break;
            case ON:
                connectDevice(device);
                break;
            default:
                Log.d(logTag, "Unhandled device state: " + device.getState());
                onConnectFailed(device);
                break;
        }
        Log.i(logTag, "startConnection exit");
    }

    private void onConnectFailed(Device2 device) {
        if (registry.getDevices().size() < 1) {
            state = DiscoveryState.NO_DEVICES_AVAILABLE;
            notifyCompanionActivity(null, DeviceEvent.ON_NO_DEVICES_FOUND);
        } else {
            notifyCompanionActivity(device, DeviceEvent.ON_CONNECT_FAIL);
        }
    }

    void connectDevice(Device2 device) {
        Log.i(logTag, "connectDevice enter");
        if (device.hasProtocol(KeyInputListener.class)) {
            launchRemote(device, (DeviceEventListener) context);
        } else {
            // The device is ON but has no key-input provider yet, so it is checked again in two
            // seconds.
            scheduleStandbyRetry(device);
        }
        Log.i(logTag, "connectDevice exit");
    }

    void scheduleStandbyRetry(Device2 device) {
        // A counter at 8 means eight retries have run, so this pass reports failure instead of
        // retrying.
        if (connectAttempts >= 8) {
            onConnectFailed(device);
        } else {
            handler.postDelayed(new StandbyRetryTask(this, device), 2000);
        }
    }

    void sendWakeOnLan(Device2 device) {
        BleTvScanner scanner = BleTvScanner.getInstance();
        scanner.resetWowSent();
        scanner.sendWowForDevice(device);
        scheduleWowRetry(device);
    }

    private void scheduleWowRetry(Device2 device) {
        if (wowAttempts < 20) {
            handler.postDelayed(new WowRetryTask(this, device), 1000);
        }
    }

    private void launchRemote(Device2 device, DeviceEventListener companion) {
        Log.i(logTag, "launchRemote enter");
        // The connecting event goes out before the provider gets the listener and the device.
        notifyCompanionActivity(device, DeviceEvent.ON_DEVICE_CONNECTING);
        ((KeyInputListener) device.getProtocol(KeyInputListener.class)).onItemAdded(companion);
        ((KeyInputListener) device.getProtocol(KeyInputListener.class)).onSelected(device);
        Log.i(logTag, "launchRemote enter");
    }
}
