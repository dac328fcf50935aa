/*
 * Static helpers for the Wi-Fi and Bluetooth state, for MAC text and bytes, for TV names and for
 * TV model generations. The radio helpers depend on MultiScreenUtil.appContext being set before
 * they are called. The model helpers compare TVINFO.m_nModelYear against TvModel ordinals.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

/**
 * Phone radio state, MAC address text and TV model helpers. The radio helpers read
 * MultiScreenUtil.appContext, which MyApp sets at start.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The name as it is shown: without a "[TV]" tag and surrounding blanks.
     */
    public static String cleanTvName(String name) {
        // For example, "[TV] Living Room " gives "Living Room". A null name gives "", so callers
        // always get text.
        return name == null ? "" : name.replace("[TV]", "").trim();
    }

    private static WifiManager getWifiManager() {
        return (WifiManager) MultiScreenUtil.appContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The connected network's name without its quotes; empty when there is none.
     */
    public static String getWifiSsid() {
        WifiInfo info = getWifiManager().getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android wraps a UTF-8 network name in quotes, so "\"Home\"" becomes Home. No connection
        // info gives "".
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public static boolean isWifiEnabled() {
        return getWifiManager().isWifiEnabled();
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null on a device without Bluetooth, which counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * "A0:11:22:33:44:55" gives its six bytes.
     */
    public static byte[] macFromString(String mac) {
        // There is one byte per colon-separated part and no length check. Each part is read as
        // hex, so "A0" is 160, stored as the byte -96. A part that is not hex throws
        // NumberFormatException.
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    public static String macToString(byte[] mac) {
        StringBuilder result = new StringBuilder();
        for (byte b : mac) {
            if (result.length() > 0) {
                result.append(':');
            }
            // Masking with 0xFF turns a byte such as -96 back into 160, so the formatter only ever
            // gets values from 0 to 255.
            result.append(HexFormatter.toHexByte(b & 0xFF));
        }
        return result.toString();
    }

    /**
     * By model year (a TvModel ordinal): below 4 rccore, 4 to 6 PIN pairing, 7 and 8 (2016),
     * 9 on (2017).
     */
    public static TvModelGeneration getModelGeneration(TVINFO tvinfo) {
        // The cuts are checked in rising order, so each branch only sees years at or above the
        // cuts before it. A year equal to DEVICE_2016_ORSAY's ordinal passes the first two checks
        // and returns SIXTEEN.
        if (tvinfo.m_nModelYear < TvModel.DEVICE_2014.ordinal()) {
            return TvModelGeneration.ELEVENTHIRTEEN;
        } else if (tvinfo.m_nModelYear < TvModel.DEVICE_2016_ORSAY.ordinal()) {
            return TvModelGeneration.FOURTEENFIFTEEN;
        } else if (tvinfo.m_nModelYear < TvModel.DEVICE_2017_ORSAY.ordinal()) {
            return TvModelGeneration.SIXTEEN;
        }
        return TvModelGeneration.SEVENTEEN;
    }

    /**
     * TVs from 2016 on, which ModernRemote drives.
     */
    public static boolean isModernTv(TVINFO tvinfo) {
        // This is the same cut as the SIXTEEN branch of getModelGeneration, so it is true exactly
        // for SIXTEEN and SEVENTEEN.
        return tvinfo.m_nModelYear >= TvModel.DEVICE_2016_ORSAY.ordinal();
    }
}
