/*
 * Builds the remote-control screen and turns its buttons and volume dial into commands for
 * whichever TV `getCurrentTV()` returns. Each command is sent with `app.getAuthSession()`. One
 * shared listener handles all fifteen buttons, because each button passes its own `TVKeyEnum` with
 * the click. Volume dial changes go through `SetVolume`, which sends one step up or down and then
 * may vibrate. A missing TV, or a key send that returns false, shows the same connection-error
 * message.
 */
package com.ElvoVia.Paid.GUI;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ElvoVia.Paid.GUIComponent.OnButtonClickedEventListener;
import com.ElvoVia.Paid.GUIComponent.OnVolumeChangeListener;
import com.ElvoVia.Paid.GUIComponent.RCButton;
import com.ElvoVia.Paid.GUIComponent.VolumeImageView;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

public class ElvoVia extends BaseActivity {
    private VolumeImageView volumeControl;

    /**
     * Stateless and shared by every button wired in `initButtons`, so adding a button only needs
     * another `setOnButtonClickedEventListener(keyHandler)` call.
     */
    OnButtonClickedEventListener keyHandler = new OnButtonClickedEventListener() {
        @Override
        public void OnButtonClickedEventListener(View v, TVKeyEnum Key) {
            if (getCurrentTV() == null) {
                showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
            } else {
                // The boolean result is the only failure signal used here, and false produces the
                // same message as having no TV at all.
                boolean success = getCurrentTV().sendKeyToCurrentTV(Key, app.getAuthSession());
                if (!success)
                    showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any `findViewById` call, since those lookups search the layout inflated
        // here.
        setContentView(R.layout.main);
        RelativeLayout rootContainer = findViewById(R.id.rootContainer);
        // Requires the layout to give `rootContainer` a background drawable; dithering reduces
        // visible banding when that drawable is drawn.
        rootContainer.getBackground().setDither(true);

        // Volume wiring runs before the header and button setup.
        InitializeScreenVolume();
        InitHeader();

        initButtons();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void CreateFindTVAlertDialog() {
    }

    /**
     * Each ID must exist in `R.layout.main` as an `RCButton`, otherwise the matching
     * `setOnButtonClickedEventListener` call below fails on null.
     */
    private void initButtons() {
        RCButton btnToolBarInfo = findViewById(R.id.btnToolBarInfo);
        RCButton btnToolBarInternet = findViewById(R.id.btnToolBarInternet);
        RCButton btnToolBarMute = findViewById(R.id.btnToolBarMute);
        RCButton btnToolBarSource = findViewById(R.id.btnToolBarSource);
        RCButton btnToolBarTools = findViewById(R.id.btnToolBarTools);

        RCButton btnMedia3D = findViewById(R.id.btnMedia3D);
        RCButton btnMediaA = findViewById(R.id.btnMediaA);
        RCButton btnMediaB = findViewById(R.id.btnMediaB);
        RCButton btnMediaC = findViewById(R.id.btnMediaC);
        RCButton btnMediaD = findViewById(R.id.btnMediaD);
        RCButton btnMediaExit = findViewById(R.id.btnMediaExit);
        RCButton btnMediaMTS = findViewById(R.id.btnMediaMTS);
        RCButton btnMediaRecord = findViewById(R.id.btnMediaRecord);
        RCButton btnMediaStop = findViewById(R.id.btnMediaStop);
        RCButton btnMediaSubt = findViewById(R.id.btnMediaSubt);

        btnToolBarInfo.setOnButtonClickedEventListener(keyHandler);
        btnToolBarInternet.setOnButtonClickedEventListener(keyHandler);
        btnToolBarMute.setOnButtonClickedEventListener(keyHandler);
        btnToolBarSource.setOnButtonClickedEventListener(keyHandler);
        btnToolBarTools.setOnButtonClickedEventListener(keyHandler);
        btnMedia3D.setOnButtonClickedEventListener(keyHandler);
        btnMediaStop.setOnButtonClickedEventListener(keyHandler);
        btnMediaRecord.setOnButtonClickedEventListener(keyHandler);
        btnMediaSubt.setOnButtonClickedEventListener(keyHandler);
        btnMediaMTS.setOnButtonClickedEventListener(keyHandler);
        btnMediaA.setOnButtonClickedEventListener(keyHandler);
        btnMediaB.setOnButtonClickedEventListener(keyHandler);
        btnMediaExit.setOnButtonClickedEventListener(keyHandler);
        btnMediaC.setOnButtonClickedEventListener(keyHandler);
        btnMediaD.setOnButtonClickedEventListener(keyHandler);
    }

    private void InitializeScreenVolume() {
        InitRotationControl(dm);
    }

    private void InitRotationControl(DisplayMetrics dm) {
        volumeControl = findViewById(R.id.imgVolumeBase);

        // `CENTER` draws the dial image at its own size in the middle of the view, without scaling
        // it.
        volumeControl.setScaleType(ImageView.ScaleType.CENTER);
        volumeControl.setOnVolumeChangeListener(new OnVolumeChangeListener() {
            @Override
            public void OnVolumeChangeListener(View v, int Volume) {
                SetVolume(Volume);
            }
        });
    }

    /**
     * Only the sign of `Volume` matters, so each callback sends at most one step. For example 3
     * gives one `increaseVolume`, -2 gives one `decreaseVolume`, and 0 sends nothing.
     */
    private void SetVolume(int Volume) {
        if (Volume > 0) {
            if (getCurrentTV() == null) {
                showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
                // Returns before vibrating, so there is no haptic feedback when no TV is selected.
                return;
            }
            getCurrentTV().increaseVolume(app.getAuthSession());
            // Vibration follows the request without checking whether the TV accepted it.
            vibrate();
        }

        if (Volume < 0) {
            if (getCurrentTV() == null) {
                showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
            } else {
                getCurrentTV().decreaseVolume(app.getAuthSession());
                vibrate();
            }
        }
    }

    private void vibrate() {
        if (SettingUtils.isVibratorEnabled(this)) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // A 50 ms pulse, and only when the user setting allows vibration.
            v.vibrate(50L);
        }
    }

}
