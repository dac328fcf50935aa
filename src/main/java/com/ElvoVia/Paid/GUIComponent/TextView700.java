/*
 * A TextView that applies FontProvider.getBoldTypeface() after construction; it has no
 * one-argument constructor, so it can be inflated from XML, or built in code only when an
 * AttributeSet is passed.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontProvider;

public class TextView700 extends TextView {

    public TextView700(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(FontProvider.getBoldTypeface());
        }
    }

    public TextView700(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(FontProvider.getBoldTypeface());
        }
    }
}
