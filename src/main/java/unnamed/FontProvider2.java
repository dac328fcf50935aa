package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public final class FontProvider2 {
    static volatile Context appContext;

    private static Typeface typeface;

    public static Typeface getLightTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Light.ttf");
        }
        return typeface;
    }
}
