/*
 * Command sent to the TV: a PluginFilter target plus a Bundle of arguments. Callers fill the
 * Bundle through getExtras, which returns the live Bundle.
 */
package unnamed;

import android.os.Bundle;

public class RemoteMessage2 {
    protected final Bundle extras;
    protected final PluginFilter target;

    public RemoteMessage2(PluginFilter target) {
        this.target = target;
        this.extras = new Bundle();
    }

    public Bundle getExtras() {
        return extras;
    }

    public PluginFilter getTarget() {
        return target;
    }

    public String toString() {
        // Throws NullPointerException if the message was built with a null target.
        return this.target.getName();
    }
}
