/*
 * Stores the application context in static fields read by MultiScreenUtil and FontProvider, so
 * init must run before either needs it.
 */
package unnamed;

import android.content.Context;

public final class ContextInitializer {
    public static void init(Context context) {
        MultiScreenUtil.appContext = context.getApplicationContext();
        FontProvider.appContext = context.getApplicationContext();
    }
}
