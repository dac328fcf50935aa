/*
 * Shows a full remote-control pad for the selected TV and turns each on-screen button into one key
 * command. onCreate inflates the layout, looks up every button, and gives each its own touch
 * listener. Each listener runs a press animation on every touch event and calls the inherited
 * sendTVKey with one fixed TVKeyEnum value when the finger lifts. The header labels are then
 * filled from the current TV's name, if a TV is selected. Back presses either get the inherited
 * handling or, with the SmartBackNavigation setting on, are forwarded to the TV as RETURN, and the
 * screen closes only on a second press within 1.5 seconds, timed through lastPressedBackButton.
 */
package com.ElvoVia.Paid.GUI;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoVia.Paid.GUIComponent.OnButtonClickedEventListener;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

/**
 * getCurrentTV, sendTVKey, animateImageView, animateTextView, showAppConnectionError and app are
 * not declared here, so they come from BaseActivity or its ancestors; every key this screen sends
 * goes through them.
 */
public class FullPad extends BaseActivity {

    /**
     * Holds the SystemClock.elapsedRealtime() value, in milliseconds, of the last back press that
     * was forwarded to the TV. 0 means no press has been recorded yet.
     */
    private long lastPressedBackButton = 0L;

    /**
     * Filled once at the end of onCreate from the current TV's name, split on spaces.
     */
    private TextView textview_tv_model_name, textview_tv_brand_name;
    private ImageView btn_new_ch_plus, btn_new_ch_minus, btn_new_volume_mute,
            btn_new_source, btn_new_vol_plus, btn_new_vol_minus;
    /**
     * Text-style buttons; each is wired in onCreate to animateTextView and a single key.
     */
    private TextView btn_new_tools, btn_new_back, btn_new_info,
            btn_new_exit;
    private ImageView btn_new_center_up, btn_new_center_down, btn_new_center_right, btn_new_center_left;

    private TextView btn_new_center_ok;

    private TextView btn_new_A, btn_new_B, btn_new_C, btn_new_D;

    private ImageView btn_home;

    private TextView btn_new_SUB, btn_new_MTS, btn_new_PRE,
            btn_new_CHL;

    private TextView btn_new_INF, btn_new_GUI, btn_new_AD, btn_new_CNT, btn_new_WLK,
            btn_new_RSS, btn_new_CAP;

    private TextView btn_new_ZOM, btn_new_ANT, btn_new_ESV, btn_new_SLP,
            btn_new_TTX;

    private TextView btn_new_SRS, btn_new_PMD, btn_new_TRB,
            btn_new_TPM;

    // Sends the given key to the current TV, reporting a connection error on failure
    OnButtonClickedEventListener keyHandler = new OnButtonClickedEventListener() {
        // Checks for a selected TV before sending. A missing TV and a failed send both end in the
        // same app_error_sendkey message, so the user can't tell the two apart.
        @Override
        public void OnButtonClickedEventListener(View view, TVKeyEnum key) {
            if (getCurrentTV() == null) {
                showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
            } else {
                // getCurrentTV() is called a second time here; the auth session from the app
                // object is passed with the key.
                boolean success = getCurrentTV().sendKeyToCurrentTV(key, app.getAuthSession());
                // A false result from sendKeyToCurrentTV is treated as a failed send.
                if (!success) {
                    showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below; without the layout they would return null
        // and the setOnTouchListener calls would throw a NullPointerException.
        setContentView(R.layout.activity_new_fullpad);

        textview_tv_model_name = findViewById(R.id.textview_tv_model_name);
        textview_tv_brand_name = findViewById(R.id.textview_tv_brand_name);

        btn_new_ch_plus = findViewById(R.id.btn_new_ch_plus);
        btn_new_ch_minus = findViewById(R.id.btn_new_ch_minus);
        btn_new_volume_mute = findViewById(R.id.btn_new_volume_mute);
        btn_new_source = findViewById(R.id.btn_new_source);
        btn_new_vol_plus = findViewById(R.id.btn_new_vol_plus);
        btn_new_vol_minus = findViewById(R.id.btn_new_vol_minus);

        btn_new_tools = findViewById(R.id.btn_new_tools);
        btn_new_back = findViewById(R.id.btn_new_back);
        btn_new_info = findViewById(R.id.btn_new_info);
        btn_new_exit = findViewById(R.id.btn_new_exit);

        btn_new_center_up = findViewById(R.id.btn_new_center_up);
        btn_new_center_down = findViewById(R.id.btn_new_center_down);
        btn_new_center_right = findViewById(R.id.btn_new_center_right);
        btn_new_center_left = findViewById(R.id.btn_new_center_left);
        btn_new_center_ok = findViewById(R.id.btn_new_center_ok);


        btn_new_A = findViewById(R.id.btn_new_A);
        btn_new_B = findViewById(R.id.btn_new_B);
        btn_new_C = findViewById(R.id.btn_new_C);
        btn_new_D = findViewById(R.id.btn_new_D);

        btn_new_SUB = findViewById(R.id.btn_new_SUB);
        btn_new_MTS = findViewById(R.id.btn_new_MTS);
        btn_new_PRE = findViewById(R.id.btn_new_PRE);
        btn_new_CHL = findViewById(R.id.btn_new_CHL);

        btn_new_INF = findViewById(R.id.btn_new_INF);
        btn_new_GUI = findViewById(R.id.btn_new_GUI);
        btn_new_AD = findViewById(R.id.btn_new_AD);
        btn_new_CNT = findViewById(R.id.btn_new_CNT);
        btn_new_WLK = findViewById(R.id.btn_new_WLK);
        btn_new_RSS = findViewById(R.id.btn_new_RSS);
        btn_new_CAP = findViewById(R.id.btn_new_CAP);

        btn_new_ZOM = findViewById(R.id.btn_new_ZOM);
        btn_new_ANT = findViewById(R.id.btn_new_ANT);
        btn_new_ESV = findViewById(R.id.btn_new_ESV);
        btn_new_SLP = findViewById(R.id.btn_new_SLP);
        btn_new_TTX = findViewById(R.id.btn_new_TTX);

        btn_new_SRS = findViewById(R.id.btn_new_SRS);
        btn_new_PMD = findViewById(R.id.btn_new_PMD);
        btn_new_TRB = findViewById(R.id.btn_new_TRB);
        btn_new_TPM = findViewById(R.id.btn_new_TPM);

        btn_home = findViewById(R.id.btn_home);

        // Home icon clicked event
        btn_home.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The animation helper receives every event of the gesture (down, move, up,
                // cancel), while the screen action below runs only on release.
                animateImageView(view, event);
                // Acting on ACTION_UP fires the action once per tap. A cancelled gesture
                // (ACTION_CANCEL) does nothing. A finger that slides off the view and lifts still
                // counts, because the touch position is not checked.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Closing the activity returns to whichever screen started this one.
                    finish();
                }
                // Returning true consumes the gesture. Returning false from ACTION_DOWN would stop
                // the later ACTION_UP from reaching this listener, so the action would never fire.
                // It also keeps the view's own click handling from running.
                return true;
            }
        });

        // Channel plus
        btn_new_ch_plus.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same pattern as the home button, but release sends a channel-up key through
                    // sendTVKey instead of closing the screen. Every listener below follows this
                    // pattern with its own key.
                    sendTVKey(TVKeyEnum.KEY_CHUP);
                }
                return true;
            }
        });

        // Channel minus
        btn_new_ch_minus.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_CHDOWN);
                }
                return true;
            }
        });

        // Volume Mute
        btn_new_volume_mute.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sends the TV's mute key; any toggling is left to the TV, since no mute state
                    // is kept here.
                    sendTVKey(TVKeyEnum.KEY_MUTE);
                }
                return true;
            }
        });

        // Source
        btn_new_source.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The source button sends KEY_SOURCE, as ActivityNewMain's source button does.
                    sendTVKey(TVKeyEnum.KEY_SOURCE);
                }
                return true;
            }
        });

        // Volume Plus
        btn_new_vol_plus.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Each release sends one volume step; holding the button down sends nothing
                    // more until the finger lifts.
                    sendTVKey(TVKeyEnum.KEY_VOLUP);
                }
                return true;
            }
        });

        // Volume Minus
        btn_new_vol_minus.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_VOLDOWN);
                }
                return true;
            }
        });


        // Tool Btn
        btn_new_tools.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_TOOLS);
                }
                return true;
            }
        });

        // Back
        btn_new_back.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sends RETURN to the TV. It does not close this screen; only the home button
                    // and the phone's own Back key do that.
                    sendTVKey(TVKeyEnum.KEY_RETURN);
                }
                return true;
            }
        });

        // Info
        btn_new_info.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_INFO);
                }
                return true;
            }
        });

        // Exit
        btn_new_exit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sends EXIT to the TV; the activity stays open.
                    sendTVKey(TVKeyEnum.KEY_EXIT);
                }
                return true;
            }
        });


        // Center up
        btn_new_center_up.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The four arrow images send the TV's direction keys UP, DOWN, RIGHT and LEFT,
                    // and the centre text sends ENTER.
                    sendTVKey(TVKeyEnum.KEY_UP);
                }
                return true;
            }
        });

        // Center down
        btn_new_center_down.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_DOWN);
                }
                return true;
            }
        });

        // Center right
        btn_new_center_right.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_RIGHT);
                }
                return true;
            }
        });

        // Center left
        btn_new_center_left.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateImageView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_LEFT);
                }
                return true;
            }
        });

        // Center OK
        btn_new_center_ok.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The OK label maps to KEY_ENTER, not to a separate OK key.
                    sendTVKey(TVKeyEnum.KEY_ENTER);
                }
                return true;
            }
        });

        // Red
        btn_new_A.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The letter buttons A to D map in order to the colour keys red, green, yellow
                    // and cyan.
                    sendTVKey(TVKeyEnum.KEY_RED);
                }
                return true;
            }
        });

        // Green
        btn_new_B.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_GREEN);
                }
                return true;
            }
        });

        // Yellow
        btn_new_C.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_YELLOW);
                }
                return true;
            }
        });

        // Cyan
        btn_new_D.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_CYAN);
                }
                return true;
            }
        });

        // Subtitle
        btn_new_SUB.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_SUBTITLE);
                }
                return true;
            }
        });

        // mts
        btn_new_MTS.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sends KEY_MTS, the enum value matching the MTS label.
                    sendTVKey(TVKeyEnum.KEY_MTS);
                }
                return true;
            }
        });

        // PRE
        btn_new_PRE.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The PRE label maps to KEY_PRECH and the CHL label below to KEY_CH_LIST.
                    sendTVKey(TVKeyEnum.KEY_PRECH);
                }
                return true;
            }
        });

        // CHL
        btn_new_CHL.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_CH_LIST);
                }
                return true;
            }
        });


        // INF
        btn_new_INF.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sends KEY_INFO, the same key as the Info button above, so both buttons act
                    // alike on the TV.
                    sendTVKey(TVKeyEnum.KEY_INFO);
                }
                return true;
            }
        });
        // GUI
        btn_new_GUI.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_GUIDE);
                }
                return true;
            }
        });
        // AD
        btn_new_AD.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_AD);
                }
                return true;
            }
        });
        // CNT
        btn_new_CNT.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_CONTENTS);
                }
                return true;
            }
        });
        // WLK
        btn_new_WLK.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The WLK label maps to KEY_W_LINK.
                    sendTVKey(TVKeyEnum.KEY_W_LINK);
                }
                return true;
            }
        });
        // RSS
        btn_new_RSS.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_RSS);
                }
                return true;
            }
        });
        // CAP / Caption
        btn_new_CAP.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_CAPTION);
                }
                return true;
            }
        });
        // ZOM / Zoom 1
        btn_new_ZOM.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The ZOM label maps to KEY_ZOOM1.
                    sendTVKey(TVKeyEnum.KEY_ZOOM1);
                }
                return true;
            }
        });
        // ANT
        btn_new_ANT.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The ANT label maps to KEY_ANTENA and ESV below to KEY_ESAVING.
                    sendTVKey(TVKeyEnum.KEY_ANTENA);
                }
                return true;
            }
        });
        // ESV
        btn_new_ESV.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_ESAVING);
                }
                return true;
            }
        });
        // SLP
        btn_new_SLP.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_SLEEP);
                }
                return true;
            }
        });
        // TTX
        btn_new_TTX.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The TTX label maps to KEY_TTX_MIX.
                    sendTVKey(TVKeyEnum.KEY_TTX_MIX);
                }
                return true;
            }
        });

        // SRS
        btn_new_SRS.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_SRS);
                }
                return true;
            }
        });
        // PMD
        btn_new_PMD.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The PMD label maps to KEY_PMODE, TRB below to KEY_TURBO and TPM to
                    // KEY_TOPMENU.
                    sendTVKey(TVKeyEnum.KEY_PMODE);
                }
                return true;
            }
        });
        // TRB
        btn_new_TRB.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_TURBO);
                }
                return true;
            }
        });
        // TPM
        btn_new_TPM.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                animateTextView(view, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTVKey(TVKeyEnum.KEY_TOPMENU);
                }
                return true;
            }
        });


        // Skipped when no TV is selected, so both labels keep whatever text the layout gives them.
        if (getCurrentTV() != null) {
            // Splits on single spaces; for example "Maker Q60 Series" gives three parts.
            String[] strTVName = getCurrentTV().getTVName().split(" ");

            if (strTVName.length > 1) {
                // Shows only the second word, "Q60" in the example above. The brand label is not
                // written in this branch, so it keeps its layout text, and words after the second
                // are dropped.
                textview_tv_model_name.setText(strTVName[1]);
            } else {

                // A one-word name has no model part, so the brand label is cleared and the whole
                // name is shown as the model.
                textview_tv_brand_name.setText("");
                textview_tv_model_name.setText(getCurrentTV().getTVName());
            }
        }

        // Puts the back-press timer back to "no press recorded" for this instance.
        lastPressedBackButton = 0L;
    }


    @Override
    public void onBackPressed() {
        // Read on every press, so changing the setting takes effect without reopening the screen.
        boolean SmartBackNavigarion = SettingUtils.GetSettingBoolValue(this,
                SettingKeyEnum.SmartBackNavigation);

        if (SmartBackNavigarion) {

            // With the field still 0, this equals the time since device boot, which is far above
            // 1500 ms unless the device started less than 1.5 s earlier. So the first press is
            // always forwarded.
            long delay = SystemClock.elapsedRealtime() - lastPressedBackButton;

            // Example: a press at 10000 ms is forwarded and stored. A press at 11200 ms gives 1200
            // ≤ 1500 and closes the screen. A press at 11600 ms instead gives 1600, so RETURN is
            // sent again and the timer restarts.
            if (delay <= 1500)// if second BACK button clicked within 1.5 sec
                finish();
            else {
                // The result of the send is not checked here, unlike in keyHandler.
                if (getCurrentTV() != null)
                    getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_RETURN,
                            app.getAuthSession());
                else {
                    // With no TV, the error is shown, but the toast and timestamp below still run,
                    // so a second press within 1.5 s still closes the screen.
                    showAppConnectionError(getResources().getString(
                            R.string.app_error_sendkey));
                }

                // Tells the user that pressing Back again will leave the screen.
                Toast.makeText(
                        this,
                        getResources().getString(
                                R.string.app_smartbacknavi_message),
                        Toast.LENGTH_SHORT).show();

                // Recorded only on a forwarded press, so the 1.5 s window always counts from the
                // latest RETURN sent.
                lastPressedBackButton = SystemClock.elapsedRealtime();
            }

        } else {
            // With the setting off, Back takes the inherited handling and nothing is sent to the
            // TV.
            super.onBackPressed();
        }
    }


    private void initButtonEvents() {
    }


    /**
     * Works out a scale factor from the screen size against a design height of 650. heightPixels
     * and widthPixels are raw pixels, not density-independent units.
     */
    private void initCenterControlContainer() {
        float _ScaleFactor = 1.0f;

        int DesignHeight = 650;
        int _DeviceH = getResources().getDisplayMetrics().heightPixels;
        int _DeviceW = getResources().getDisplayMetrics().widthPixels;


        // The float cast keeps the fraction. A 1300-pixel-high screen gives 1300/650 = 2.0, and a
        // 1000-pixel one gives about 1.54 rather than the 1 that integer division would give.
        _ScaleFactor = (float) _DeviceH / DesignHeight;

        // The branches are else-if, so at most 0.25 is added. For example, 720 wide by 1300 high
        // fails the first test, passes the second and ends at 2.25. Any screen that meets the
        // 600/1024 test already meets the 400/720 one and takes that branch first.
        if (_DeviceW <= 250)
            _ScaleFactor += 0.25f;

        else if (_DeviceW >= 400 && _DeviceH >= 720)
            _ScaleFactor += 0.25f;

        else if (_DeviceW >= 600 && _DeviceH >= 1024)
            _ScaleFactor += 0.25f;
    }


    /**
     * Overrides the BaseActivity hook with an empty body, so calling it on this screen has no
     * effect.
     */
    @Override
    public void CreateFindTVAlertDialog()
    {
    }
}
