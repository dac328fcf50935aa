/*
 * A TextView that applies the typeface from FontProvider.getMediumTypeface() in each of its three
 * constructors, whether it is built in code or inflated from XML, with or without a default style.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontProvider;

public class TextView600 extends TextView {
    public TextView600(Context context) {
        super(context);
        // In edit mode, which is the layout preview, the typeface call is skipped and the default
        // face is kept.
        if (!isInEditMode()) {
            setTypeface(FontProvider.getMediumTypeface());
        }
    }
    public TextView600(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(FontProvider.getMediumTypeface());
        }
    }
    public TextView600(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(FontProvider.getMediumTypeface());
        }
    }
}
