/*
 * Reads and writes the app's saved settings in one private SharedPreferences file, one typed
 * getter and setter per key. Every setter writes one key through a small helper. The pairing is
 * kept as JSON text and parsed again on each read. Missing strings come back as null. Booleans
 * have fixed defaults: the theme switches are off, while the coach and auto-connect are on.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.smartview.service.pairing.PairingInfo;

import org.json.JSONException;

/**
 * The app's saved state: the last connected TV, its pairing, the theme switches and the user's
 * lists. String getters return null while nothing is saved.
 */
public class CompanionPreferences implements PreferenceKeys {
    private static final String TAG = CompanionPreferences.class.getSimpleName();

    private final SharedPreferences preferences;

    private CompanionPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A view of the application's preference file; every instance reads and writes the same one.
     */
    public static CompanionPreferences getInstance(Context context) {
        // Using the application context keeps an activity passed in from being held by the
        // instance. Since every instance opens the same file by name, a value set through one is
        // seen by all the others.
        return new CompanionPreferences(context.getApplicationContext());
    }

    private void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after a set already sees the new value. Passing null removes the key, so the
        // getter returns null again.
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getLastConnectedIp() {
        return preferences.getString(LAST_CONNECTED_IP, null);
    }

    public void setLastConnectedIp(String ip) {
        putString(LAST_CONNECTED_IP, ip);
    }

    public String getLastConnectedName() {
        return preferences.getString(LAST_CONNECTED_NAME, null);
    }

    public void setLastConnectedName(String name) {
        putString(LAST_CONNECTED_NAME, name);
    }

    public String getLastConnectedModel() {
        return preferences.getString(LAST_CONNECTED_MODEL, null);
    }

    public void setLastConnectedModel(String model) {
        putString(LAST_CONNECTED_MODEL, model);
    }

    public String getLastConnectedUdn() {
        return preferences.getString(LAST_CONNECTED_UDN, null);
    }

    public void setLastConnectedUdn(String udn) {
        putString(LAST_CONNECTED_UDN, udn);
    }

    /**
     * The last connected TV is known by the UDN saved for it.
     */
    public String getLastConnectedDeviceId() {
        return getLastConnectedUdn();
    }

    public String getLastConnectedYear() {
        return preferences.getString(LAST_CONNECTED_YEAR, null);
    }

    public void setLastConnectedYear(String year) {
        putString(LAST_CONNECTED_YEAR, year);
    }

    public String getLastPairedP2pMac() {
        return preferences.getString(LAST_PAIRED_P2P_MAC, null);
    }

    public void setLastPairedP2pMac(String p2pMac) {
        putString(LAST_PAIRED_P2P_MAC, p2pMac);
    }

    /**
     * Kept as its JSON text; null clears it.
     */
    public void setPairingInfo(PairingInfo pairingInfo) {
        // A null pairing goes to putString as null, which removes the key.
        putString(PAIRING_INFO, pairingInfo == null ? null : pairingInfo.toJsonString());
    }

    public PairingInfo getPairingInfo() {
        String json = preferences.getString(PAIRING_INFO, null);
        if (json == null) {
            return null;
        }
        try {
            // A string that does not parse as pairing JSON is logged and treated the same as
            // nothing being saved, so callers only ever have to handle null.
            return new PairingInfo(json);
        } catch (JSONException e) {
            Log.w(TAG, "Unreadable pairing info", e);
            return null;
        }
    }

    /**
     * The UDN of the TV the saved pairing belongs to.
     */
    public String getPairingKey() {
        // The pairing JSON is parsed again on each call. A missing or unreadable pairing gives
        // null.
        PairingInfo pairingInfo = getPairingInfo();
        return pairingInfo == null ? null : pairingInfo.getUdn();
    }

    public boolean isDaylightTheme() {
        return preferences.getBoolean(DAYLIGHT_THEME, false);
    }

    public void setDaylightTheme(boolean daylightTheme) {
        putBoolean(DAYLIGHT_THEME, daylightTheme);
    }

    public boolean isLightTheme() {
        return preferences.getBoolean(LIGHT_THEME, false);
    }

    public void setLightTheme(boolean lightTheme) {
        putBoolean(LIGHT_THEME, lightTheme);
    }

    public boolean shouldShowCoach() {
        // Defaults to true, so the coach shows until it is switched off.
        return preferences.getBoolean(SHOW_COACH, true);
    }

    public void setShowCoach(boolean showCoach) {
        putBoolean(SHOW_COACH, showCoach);
    }

    public String getMyList() {
        return preferences.getString(MY_LIST, null);
    }

    public void setMyList(String myList) {
        putString(MY_LIST, myList);
    }

    public String getAppVersion() {
        return preferences.getString(APP_VERSION, null);
    }

    public void setAppVersion(String appVersion) {
        putString(APP_VERSION, appVersion);
    }

    public void setShowTrackpad(boolean showTrackpad) {
        putBoolean(SHOW_TRACKPAD, showTrackpad);
    }

    public boolean isAutoConnectEnabled() {
        // Defaults to true: auto-connect is on until the key is written.
        return preferences.getBoolean(AUTO_CONNECT, true);
    }
}
