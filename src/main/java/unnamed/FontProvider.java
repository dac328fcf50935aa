/*
 * Lazily created, process-wide typefaces and string lookup, all read through a static application
 * context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public final class FontProvider {
    /**
     * This must be set before any getter or resolveString is called, or they throw
     * NullPointerException. volatile makes a value set on one thread visible to the others.
     */
    public static volatile Context appContext;

    private static Typeface lightTypeface;
    private static Typeface mediumTypeface;
    private static Typeface boldTypeface;

    public static Typeface getLightTypeface() {
        if (lightTypeface == null) {
            // The font file is read from the assets only on the first call. After that the cached
            // face is returned.
            lightTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Light.ttf");
        }
        return lightTypeface;
    }

    /** Semi-bold face of TextView600 and Button600. */
    public static Typeface getMediumTypeface() {
        if (mediumTypeface == null) {
            // These are system font families, so no asset is needed.
            mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return mediumTypeface;
    }

    /** Bold face of TextView700. */
    public static Typeface getBoldTypeface() {
        if (boldTypeface == null) {
            boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        }
        return boldTypeface;
    }

    public static String resolveString(int resId) {
        return appContext.getString(resId);
    }
}
