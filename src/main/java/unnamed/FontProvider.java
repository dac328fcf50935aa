package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public final class FontProvider {
    public static volatile Context appContext;

    private static Typeface typeface;
    private static Typeface quaternaryTypeface;
    private static Typeface quinaryTypeface;

    public static Typeface getLightTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Light.ttf");
        }
        return typeface;
    }

    /** Semi-bold face of TextView600 and Button600. */
    public static Typeface getQuaternaryTypeface() {
        if (quaternaryTypeface == null) {
            quaternaryTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return quaternaryTypeface;
    }

    /** Bold face of TextView700. */
    public static Typeface getQuinaryTypeface() {
        if (quinaryTypeface == null) {
            quinaryTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        }
        return quinaryTypeface;
    }

    public static String resolveString(int resId) {
        return appContext.getString(resId);
    }
}
