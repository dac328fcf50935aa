/*
 * Catches Back in onKeyPreIme, which sees key events before the input method does, and passes the
 * press to the listener set by setOnBackPressedListener.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Text field that tells its listener when Back is pressed while the soft keyboard is up (that
 * press reaches the keyboard, not the activity).
 */
public class RCEditText extends EditText {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener backPressedListener;

    public RCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the up event is passed on, so one press calls the listener once, and returning true
        // keeps the press from the keyboard. With no listener set, the press is handled as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            backPressedListener.onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
