package com.samsung.multiscreen.msf20.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import unnamed.SpinnerEventsListener;

/**
 * Spinner that notifies a listener when it is opened by a click and when it is
 * closed again, which is detected by the window regaining focus.
 */
public class CustomSpinner extends Spinner {

    private SpinnerEventsListener listener;
    private boolean opened = false;

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened(){
        return opened;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A close is reported only after a click opened the spinner, so focus returning for other
        // reasons is ignored.
        if(isOpened() && hasFocus){
            this.dismiss();
        }
    }

    @Override
    public boolean performClick() {
        // The flag is set and the listener notified before super shows the popup.
        opened = true;
        if(listener != null){
            listener.onSpinnerOpened();
        }
        return super.performClick();
    }

    /**
     * This does not close the popup. It clears the flag and notifies the listener whether or not
     * the spinner was open; only onWindowFocusChanged checks isOpened first.
     */
    public void dismiss(){
        opened = false;
        if(listener != null){
            listener.onSpinnerClosed();
        }
    }

    /**
     * May be null, in which case open and close events are dropped.
     */
    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }

}
