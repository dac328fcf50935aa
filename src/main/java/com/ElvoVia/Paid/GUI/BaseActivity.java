/*
 * Shared base of the app's screens, built on CompanionActivityNew and its app field. onCreate
 * caches the display metrics that InitHeader passes to the header, so a subclass must call
 * super.onCreate before InitHeader. The older screens reach the saved TV through getCurrentTV, and
 * sendTVKey and the header's power button use it together with the session that app holds. With no
 * TV, a key shows the connection error, while header setup offers a search in DeviceFinder.
 */
package com.ElvoVia.Paid.GUI;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoVia.Paid.GUIComponent.HeaderRelativeLayout;
import com.ElvoVia.Paid.GUIComponent.OnPowerOffButtonClicked;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.SmartTVConnection;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.GraphicUtils;
import com.ElvoVia.Paid.Utils.ModalWindowIcon;
import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;

/**
 * Base of the app's screens. It holds the screen metrics, the
 * theme switch, the touch effect of the key views, and for the older screens the direct
 * connection to the saved TV with its header and error dialogs.
 */
public abstract class BaseActivity extends CompanionActivityNew {

    /**
     * Read once in onCreate and null before that.
     */
    protected DisplayMetrics dm;
    protected TextView tvModelNameText;
    protected TextView tvBrandNameText;
    protected boolean wifiConnectionLost = false;
    protected ImageView homeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dm = getResources().getDisplayMetrics();
    }

    /**
     * Sets the night mode from the theme settings, as MyApp.onCreate does, and shows this screen
     * again in it.
     */
    public void applyTheme() {
        app.applyNightMode();
        // recreate runs the activity lifecycle again, so this screen's views are rebuilt in the
        // new night mode.
        recreate();
    }

    /**
     * Darkens an image key while it is held.
     */
    public void animateImageView(View view, MotionEvent event) {
        // Only down, up and cancel change the filter, and moves leave it as it is. Cancel also
        // clears it, so an interrupted gesture does not leave the key dark. The view must be an
        // ImageView because of the cast.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) view).setColorFilter(Color.argb(96, 0, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((ImageView) view).clearColorFilter();
        }
    }

    /**
     * Fades a text key while it is held.
     */
    public void animateTextView(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Half opacity while held; up or cancel restores full opacity.
            view.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
    }

    /**
     * The direct connection to the TV that SettingUtils saved, or null while none is saved.
     */
    public SmartTVConnection getCurrentTV() {
        return app.getCurrentTV();
    }

    /**
     * Sends a key to the saved TV; a missing TV or a failed send shows the connection error.
     */
    public void sendTVKey(TVKeyEnum key) {
        // A false from sendKeyToCurrentTV gets the same error dialog as having no saved TV.
        if (getCurrentTV() == null || !getCurrentTV().sendKeyToCurrentTV(key, app.getAuthSession())) {
            showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
        }
    }

    public void showAppConnectionError(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_dialog_title_error)
                .setMessage(message)
                .setIcon(GraphicUtils.getModalWindowIcon(getResources(), ModalWindowIcon.Error))
                .setPositiveButton(R.string.app_dialog_button_ok, null)
                .show();
    }

    /**
     * Fills the layout's header with the saved TV: its name, power off and the recent TVs. With
     * no TV saved, the header shows it offline and the screen offers to find one.
     */
    public void InitHeader() {
        HeaderRelativeLayout header = findViewById(R.id.header);
        SmartTVConnection tv = getCurrentTV();
        // The last argument is true only when a TV is saved and reports itself available;
        // otherwise the header shows it offline.
        header.setVariables(tv != null ? tv.getTVName() : getResources().getString(R.string.app_header_no_tv), dm, tv != null && tv.isAvailable());
        header.setOnPowerOffClicked(new OnPowerOffButtonClicked() {
            @Override
            public void OnPowerOffButtonClicked(View v) {
                // The TV is looked up on each click rather than kept from setup, so a TV saved
                // after InitHeader is the one used.
                if (getCurrentTV() == null) {
                    showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
                } else {
                    getCurrentTV().powerOff(app.getAuthSession());
                }
            }
        });
        // The search offer appears every time InitHeader runs without a saved TV.
        if (tv == null) {
            CreateFindTVAlertDialog();
        }
    }

    /**
     * Offers to search for a TV; yes opens DeviceFinder.
     */
    public void CreateFindTVAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_header_change_tv_title)
                .setMessage(R.string.app_header_change_tv_content_search)
                .setIcon(GraphicUtils.getModalWindowIcon(getResources(), ModalWindowIcon.Notification))
                .setPositiveButton(R.string.app_dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // BaseActivity.this is needed because this, inside the listener, is the
                        // anonymous class.
                        startActivity(new Intent(BaseActivity.this, DeviceFinder.class));
                    }
                })
                .setNegativeButton(R.string.app_dialog_button_no, null)
                .show();
    }
}
