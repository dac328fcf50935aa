/*
 * Receives found and lost reports from the providers and keeps the registry in step with them.
 * Found reports are queued to a five-thread scheduled executor as DeviceFoundTask, while lost
 * reports are handled at once on the caller's thread. Both paths end with an event to the
 * listener, so it must be set before any report arrives. The same executor runs
 * BluetoothValidationTask every five seconds to expire stale Bluetooth devices.
 */
package unnamed;

import android.util.Log;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DiscoveryManager implements DiscoveryCallback, DiscoveryObserver {
    static final String logTag = "bkm";
    private static DiscoveryManager instance;

    DeviceRegistry registry;
    private List<Serializer> providers = new ArrayList<>();
    DeviceListener listener;
    /**
     * Static flag, so only the first scheduleValidation call schedules the task; later calls just
     * log.
     */
    private static boolean validationScheduled;
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);
    Runnable validationTask = new BluetoothValidationTask(this);

    private DiscoveryManager(DeviceRegistry registry, List<Serializer> providers) {
        this.registry = registry;
        this.providers = providers;
        // Validation begins when the singleton is built, with the first run after five seconds.
        scheduleValidation();
    }

    /**
     * Only the first call's registry and provider list are used; MyApp makes that call.
     */
    public static DiscoveryManager getInstance(DeviceRegistry registry) {
        return getInstance(registry, new ArrayList<Serializer>());
    }

    /**
     * The arguments count only on the first call, and the list is stored as passed.
     */
    public static DiscoveryManager getInstance(DeviceRegistry registry, List<Serializer> providers) {
        synchronized (DiscoveryManager.class) {
            if (instance == null) {
                instance = new DiscoveryManager(registry, providers);
            }
        }
        return instance;
    }

    boolean isSupportedDevice(Device2 device) {

        // TV device types are always accepted; others are filtered by model name prefix
        if (device.hasProtocol(TvRemoteController.class)) {
            TVINFO tvInfo = (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
            if (tvInfo.m_nDeviceType == 0
                    || tvInfo.m_nDeviceType == 6
                    || tvInfo.m_nDeviceType == 7) {
                return true;
            }
        }

        String modelName = device.getModelName();
        // Model names with these prefixes are rejected. A Bluetooth-only device's name is
        // BT_DISCOVERED, which passes, and so does an empty name.
        if (modelName.startsWith("SPK-")
                || modelName.startsWith("HW-")
                || modelName.startsWith("BD-")
                || modelName.startsWith("HT-")) {
            return false;
        } else {
            return true;
        }
    }

    private void startDiscoveryOn(Serializer provider) {
        provider.setTarget(this);
    }

    private void startDiscoveryAll(List<Serializer> providers) {
        for (Serializer provider : providers) {
            startDiscoveryOn(provider);
        }
    }

    @Override
    public void onDeviceFound(Serializer provider, Object device) {
        // Submitting the report lets the caller return at once; reports may be merged concurrently
        // across the five threads.
        executor.submit(new DeviceFoundTask(this, provider, device));
    }

    @Override
    public void onDeviceLost(Serializer provider, Object device) {
        String deviceId = provider.getP2pMac(device);
        String deviceIp = provider.getDeviceIp(device);
        Device2 removed = null;
        // A report without a MAC falls back to matching its IP against driver addresses. If it has
        // neither, it is dropped without an event.
        if (((provider instanceof TvRemoteController && ((TVINFO) device).m_nModelYear >= TvModel.DEVICE_2015_ORSAY.ordinal()) && (deviceId == null || deviceId.isEmpty())) ||
                (deviceId == null || deviceId.isEmpty())) {
            Log.w(logTag, "Device lost with empty or null device id (device.m_P2PMAC), will check the IP address");
            if (deviceIp == null || deviceIp.isEmpty()) {
                Log.w(logTag, "Device lost with empty or null device ip address (device.m_szIP)");
                return;
            }
            removed = registry.findDeviceByAddress(provider, deviceIp);
        } else {
            removed = registry.findDeviceByKey(provider, deviceId);
        }
        if (removed != null) {
            // The provider's record is removed first; the device stays listed while other
            // providers still hold records.
            int protocols = removed.removeProtocol(provider);
            if (removed.getState() != DeviceState.POWERING_DOWN) {
                // Losing any one provider marks the device STANDBY unless it is powering down.
                removed.setState(DeviceState.STANDBY);
            }
            if (protocols <= 0) {
                registry.removeDevice(removed);
            }

        } else {
            Log.d(logTag, "Lost device not found in found devices list.");
        }
        // Sent even when no device matched; in that case the device argument is null.
        listener.onDiscoveryEvent(DiscoveryEvent.ON_DEVICE_LOST, removed);
    }

    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    public void startDiscovery() {
        startDiscoveryAll(providers);
    }

    public void scheduleValidation() {
        Log.d(logTag, "validateFoundDevices");
        if (!validationScheduled) {
            DiscoveryManager.validationScheduled = true;
            // With a fixed delay, each run starts five seconds after the previous one ends.
            executor.scheduleWithFixedDelay(validationTask, 5000, 5000, TimeUnit.MILLISECONDS);
        }
    }
}
