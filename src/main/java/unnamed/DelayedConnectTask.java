package unnamed;

import android.util.Base64;

import com.samsung.multiscreen.Listener;

import java.util.HashMap;
import java.util.Map;

/**
 * One connection attempt, scheduled by connectRemote. remoteControl must be non-null when it runs.
 */
class DelayedConnectTask implements Runnable {
    final MsfRemoteManager manager;
    final Listener listener;

    DelayedConnectTask(MsfRemoteManager manager, Listener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        Map<String, String> connectToTVOptions = new HashMap();
        // Base64.DEFAULT wraps the output with newlines, which are stripped so the name goes as one
        // line.
        connectToTVOptions.put("name", Base64.encodeToString(DeviceNameUtil.getDeviceName(false).getBytes(), Base64.DEFAULT).replaceAll("\n", ""));
                manager.remoteControl.connect(connectToTVOptions, listener);
    }
}
