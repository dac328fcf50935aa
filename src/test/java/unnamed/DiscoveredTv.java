/*
 * Shared setup and teardown for the TV tests. start launches a FakeTv and makes rccore search for
 * it. found and awaitOne read the process-wide DeviceRegistry for devices whose TvRemoteController
 * driver is at loopback. await pumps Robolectric's main looper while polling, and stop takes
 * everything down again. Tests call start before anything else, then awaitOne or await, and stop
 * last, because the registry, manager and controller are singletons that the next test in the JVM
 * inherits.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import faketv.FakeTv;

/**
 * Test helper: the fake TV as the app's discovery finds it. The app's singletons live across
 * tests in one JVM: the process-wide DiscoveryManager keeps the providers of the first test's
 * MyApp, so start() points TvRemoteController at it as its startDiscovery does and has a TV that
 * an earlier test found reported again; stop() leaves discovery reporting to nothing and the
 * registry empty.
 */
public final class DiscoveredTv {

    /** The screen a connection reports to, as DeviceConnector wants it: a Context and a listener. */
    public static class Screen extends ContextWrapper implements CodedDeviceListener {
        /**
         * Connection events may be added by another thread while the test's await reads the list;
         * a copy-on-write list lets it be read while it grows, without locks or
         * ConcurrentModificationException.
         */
        public final List<DeviceEvent> events = new CopyOnWriteArrayList<>();
        /** The tries a wrong PIN used up. */
        public final List<Integer> tries = new CopyOnWriteArrayList<>();

        public Screen() {
            // Wraps the Robolectric application, so the connector gets a working Context without
            // any Activity.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onDeviceEvent(Device2 device, DeviceEvent event) {
            events.add(event);
        }

        @Override
        public void onCodeReceived(int code) {
            // Each code is kept as a try count; PinPairingTvTest expects 1, 2, 3, 4 here for five
            // wrong PINs, the fifth ending pairing instead.
            tries.add(code);
        }
    }

    private DiscoveredTv() {
    }

    /** Starts the fake TV with args (model, year, flags), which the app's discovery then reports. */
    public static FakeTv start(String... args) throws IOException {
        FakeTv tv = FakeTv.start(args);
        DiscoveryManager manager = DiscoveryManager.getInstance(DeviceRegistry.getInstance());
        // The manager tells its listener of each TV found and lost, and fails without one; a screen
        // that opens sets its own.
        manager.setListener((event, device) -> {
        });
        TvRemoteController.getInstance().setTarget(manager);
        // Runs after setTarget, so what this search finds reaches the manager just set rather than
        // whatever target an earlier test left.
        TvRemoconApi.RefreshDiscovery();
        return tv;
    }

    /** The TVs discovery found at 127.0.0.1. */
    public static List<Device2> found() {
        List<Device2> tvs = new ArrayList<>();
        // Iterates a copy, since discovery threads may add or remove devices while the loop runs.
        for (Device2 device : new ArrayList<>(DeviceRegistry.getInstance().getDevices())) {
            // Only TVs reached through TvRemoteController at loopback count, so devices from
            // another provider or address never reach the tests.
            if (device.hasProtocol(TvRemoteController.class)
                    && "127.0.0.1".equals(device.getProtocolInfo(TvRemoteController.class).getDriver().getAddress())) {
                tvs.add(device);
            }
        }
        return tvs;
    }

    /** The one TV discovery found, once it has. */
    public static Device2 awaitOne() throws InterruptedException {
        // Fails after 15 s with zero or several TVs; found is called again because it builds a
        // fresh list on each call.
        assertTrue(await(() -> found().size() == 1));
        return found().get(0);
    }

    /** Polls, running what was posted to the main thread, for up to 15 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 150 rounds with a 100 ms sleep give the 15 s limit; the condition is checked after each
        // idle, so callbacks posted so far have run first.
        for (int i = 0; i < 150; i++) {
            // Robolectric's main looper runs queued tasks only when told to; without this,
            // callbacks posted to the main thread would never run and the condition could stay
            // false.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Stops tv when there is one; discovery then reports to nothing, and no TV is found or selected. */
    public static void stop(FakeTv tv) {
        // tv is null when a test already stopped the TV itself, as LegacyTvTest's lost-TV test
        // does.
        if (tv != null) {
            tv.stop();
        }
        // An empty callback, so anything rccore still reports after this changes nothing in the
        // registry.
        TvRemoteController.getInstance().setTarget(new DiscoveryCallback() {
            @Override
            public void onDeviceFound(Serializer provider, Object device) {
            }

            @Override
            public void onDeviceLost(Serializer provider, Object device) {
            }
        });
        DeviceRegistry registry = DeviceRegistry.getInstance();
        registry.setSelectedDevice(null);
        // Removes from a copy, since removeDevice changes the list being read.
        for (Device2 device : new ArrayList<>(registry.getDevices())) {
            registry.removeDevice(device);
        }
    }
}
