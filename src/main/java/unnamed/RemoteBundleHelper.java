/*
 * Reads and writes connection settings (IP, host type, library content, PIN, secure mode) under
 * fixed keys in a Bundle; every call rejects a null bundle first.
 */
package unnamed;

import android.os.Bundle;

/**
 * A helper class which parses data from the more generic <code>Bundle</code>
 * type to the proper data type for this library.
 *
 */
public final class RemoteBundleHelper {



    public static String getIpAddress(Bundle bundle) {
        requireBundle(bundle);
        // A missing string key reads as an empty string, not null; a missing secure flag reads as
        // false.
        return bundle.getString("user.ip.address", "");
    }

    public static HostType getHostType(Bundle bundle) {
        requireBundle(bundle);
        // There is no default here: a missing host type gives null, and a stored value of another
        // Serializable type throws ClassCastException.
        return (HostType)bundle.getSerializable("user.host.type");
    }

    public static String getLibraryContent(Bundle bundle) {
        requireBundle(bundle);
        return bundle.getString("user.library.content", "");
    }

    public static String getPinCode(Bundle bundle) {
        requireBundle(bundle);
        return bundle.getString("user.pin.code", "");
    }

    public static boolean isSecureMode(Bundle bundle) {
        requireBundle(bundle);

        return bundle.getBoolean("user.secure.mode", false);
    }

    public static void setIpAddress(Bundle bundle, String ipAddress) {
        requireBundle(bundle);
        // Setters store values as given, overwriting any earlier value under the same key.
        bundle.putString("user.ip.address", ipAddress);
    }

    public static void setHostType(Bundle bundle, HostType hostType) {
        requireBundle(bundle);
        bundle.putSerializable("user.host.type", hostType);
    }

    public static void setLibraryContent(Bundle bundle, String value) {
        requireBundle(bundle);
        bundle.putString("user.library.content", value);
    }

    public static void setPinCode(Bundle bundle, String value) {
        requireBundle(bundle);
        bundle.putString("user.pin.code", value);
    }

    public static void setSecureMode(Bundle bundle, boolean value) {
        requireBundle(bundle);
        bundle.putBoolean("user.secure.mode", value);
    }

    private static void requireBundle(Bundle bundle) {
        // Every accessor calls this first, so a null bundle fails with IllegalArgumentException
        // before any key is read or written.
        if(bundle == null) {
            throw new IllegalArgumentException("parameters may not be null");
        }
    }
}
