/*
 * A TextView that sets no typeface of its own: each of its three constructors hands its arguments
 * to TextView, so text draws in the style's or the platform's default face.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLight extends TextView {
    public TextViewLight(Context context) {
        super(context);
        isInEditMode();
    }
    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        isInEditMode();
    }
    public TextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isInEditMode();
    }
}
