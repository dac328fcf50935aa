/*
 * Tracks Wi-Fi and network state from system broadcasts and pushes each change to the
 * CompanionActivityNew objects registered in a static list. The list and both state flags are
 * static, so all receiver instances share them and they outlive any single receiver. Activities
 * are expected to add themselves and later remove themselves. Each onReceive first compares Wi-Fi
 * enablement with the remembered flag. It then compares the broadcast's NetworkInfo state with the
 * remembered connection flag, so a notice goes out on a change rather than on every broadcast.
 */
package com.samsung.multiscreen.msf20.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ElvoVia.Paid.R;
import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtil;
import unnamed.FontProvider;

public class WifiReceiver extends BroadcastReceiver {

    private static final String logTag = WifiReceiver.class.getSimpleName();
    private static List<CompanionActivityNew> connectedActivities = new ArrayList<CompanionActivityNew>();
    /**
     * Set true by any CONNECTED broadcast, whatever the network type, and cleared only by a
     * DISCONNECTED one.
     */
    private static boolean networkConnected = false;
    private static boolean wifiEnabled = false;

    /**
     * Seeds the enabled flag from the current Wi-Fi state, so the first broadcast after
     * construction can tell a real switch-off from a radio that was already off.
     */
    public WifiReceiver(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        wifiEnabled = wifiManager.isWifiEnabled();
    }

    public static void addActivity(CompanionActivityNew activity) {
        connectedActivities.add(activity);
    }

    /**
     * Returns the live shared list, not a copy, so changes made through it change who gets
     * notified.
     */
    public static List<CompanionActivityNew> getActivities() {
        return connectedActivities;
    }

    public static void removeActivity(CompanionActivityNew activity) {
        connectedActivities.remove(activity);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        NetworkInfo networkInfo = intent
                .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            Log.d(logTag, "Have Wifi Connection");
            wifiEnabled = true;
        } else {
            Log.d(logTag, "Don't have Wifi Connection");

            // Only the change from enabled to disabled dismisses the activities; later broadcasts
            // while Wi-Fi stays off find the flag already false and do nothing.
            if (wifiEnabled) {
                for (CompanionActivityNew connectedActivity: connectedActivities)
                    connectedActivity.dismiss();
            }

            wifiEnabled = false;
        }

        // Requiring networkConnected means a disconnect is reported once per connection, not for
        // every repeated DISCONNECTED broadcast.
        if (networkInfo != null && networkConnected
                && networkInfo.getDetailedState() == DetailedState.DISCONNECTED) {
            Log.d(logTag, "Wifi is disconnected!");
            networkConnected = false;
            for (CompanionActivityNew connectedActivity: connectedActivities)
                connectedActivity.onTextReceived("DisConnected", FontProvider.resolveString(R.string.COM_WI_FI));
        } else if (networkInfo != null
                && networkInfo.getDetailedState() == DetailedState.CONNECTED) {
            Log.d(logTag, "Network is connected!");
            networkConnected = true;

            // Activities hear of a connection only for Wi-Fi networks, though the flag above is
            // set for every network type.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                String ssid = DeviceUtil.getWifiSsid();

                // An empty SSID, or one containing the resolved unknown-SSID text, changes only
                // the log line; the SSID is passed on to the activities either way.
                if (!ssid.isEmpty() && !ssid.contains(FontProvider.resolveString(R.string.unknown_ssid))) {
                    Log.d(logTag, "Wifi on, connected with " + ssid);
                } else {
                    Log.d(logTag, "Wifi on, not connected " + ssid);
                }

                for (CompanionActivityNew connectedActivity: connectedActivities)
                    connectedActivity.onTextReceived("Connected", ssid);
            }
        }
    }
}
