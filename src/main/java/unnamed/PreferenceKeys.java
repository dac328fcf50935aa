/*
 * Interface fields are implicitly public static final, so every name here is a compile-time
 * constant.
 */
package unnamed;

/**
 * The preference file and key names CompanionPreferences keeps the app's state under.
 */
public interface PreferenceKeys {
    /**
     * Saved data is found only under these exact strings, so changing any value loses whatever was
     * stored under the old one.
     */
    String PREFERENCES_NAME = "companion_preferences";
    String LAST_CONNECTED_IP = "last_connected_ip";
    String LAST_CONNECTED_NAME = "last_connected_name";
    String LAST_CONNECTED_MODEL = "last_connected_model";
    String LAST_CONNECTED_UDN = "last_connected_udn";
    String LAST_CONNECTED_YEAR = "last_connected_year";
    String LAST_PAIRED_P2P_MAC = "last_paired_p2p_mac";
    String PAIRING_INFO = "pairing_info";
    String DAYLIGHT_THEME = "daylight_theme";
    String LIGHT_THEME = "light_theme";
    String SHOW_COACH = "show_coach";
    String MY_LIST = "my_list";
    String APP_VERSION = "app_version";
    String SHOW_TRACKPAD = "show_trackpad";
    String AUTO_CONNECT = "auto_connect";
}
