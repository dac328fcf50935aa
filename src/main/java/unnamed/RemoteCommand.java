/*
 * getBundle returns the one Bundle created with the object, so callers fill it in place.
 */
package unnamed;

import android.os.Bundle;

/**
 * A key command for a device's KeyInputListener; its values travel in the bundle under the
 * BundleKeys names.
 */
public class RemoteCommand {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }
}
