/*
 * Button that draws its text in the medium typeface supplied by FontProvider, applied once at
 * construction by both inflation constructors.
 */
package com.samsung.multiscreen.msf20.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.FontProvider;

public class Button600 extends Button {
    public Button600(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in edit mode, where a layout preview renders the view instead of the running
        // app.
        if (!isInEditMode()) {
            setTypeface(FontProvider.getMediumTypeface());
        }
    }

    public Button600(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(FontProvider.getMediumTypeface());
        }
    }
}
