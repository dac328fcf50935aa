/*
 * A TextView that keeps the default typeface; both of its constructors take an AttributeSet, so
 * creating it needs the attributes that XML inflation provides.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRegular extends TextView {
    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        isInEditMode();
    }
    public TextViewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isInEditMode();
    }
}
