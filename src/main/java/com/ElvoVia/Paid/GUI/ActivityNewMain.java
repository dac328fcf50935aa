/*
 * A TV remote-control screen: onCreate inflates the layout, finds every key view and attaches a
 * touch listener to each. Each listener plays a press animation inherited from BaseActivity and,
 * when the finger lifts, hands a TVKeyEnum code to sendTVKey. The header labels are filled from
 * the current TV's name, split at spaces. The hardware back button either behaves normally or,
 * when the SmartBackNavigation setting is on, forwards RETURN to the TV and closes the screen only
 * on a quick second press. It measures that second press against the timestamp kept in
 * lastPressedBackButton between calls.
 */
package com.ElvoVia.Paid.GUI;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

public class ActivityNewMain extends BaseActivity {

    /**
     * Keys drawn as text (digits, tools, info, exit, back, OK) plus the two header labels; the key
     * fields are wired to listeners that call animateTextView.
     */
    private TextView btn_new_0, btn_new_1, btn_new_2, btn_new_3, btn_new_4, btn_new_5, btn_new_6, btn_new_7, btn_new_8, btn_new_9, btn_new_tools, btn_new_info, btn_new_exit, btn_new_back, btn_new_ok, textview_tv_model_name, textview_tv_brand_name;
    /**
     * Keys drawn as images (home, power, volume, channel, source, D-pad, media row); their
     * listeners call animateImageView instead.
     */
    private ImageView btn_home, btn_off, btn_new_vol_minus, btn_new_vol_mute, btn_new_vol_plus, btn_new_ch_minus, btn_new_ch_plus, btn_new_ch_source ,btn_new_center_down, btn_new_center_up, btn_new_center_left, btn_new_center_right, btn_new_media_movie, btn_new_media_record, btn_new_media_play, btn_new_media_pause, btn_new_media_3d, btn_new_media_internet, btn_new_media_subtitle, btn_new_media_audio;
    private float targetAspect;
    /**
     * elapsedRealtime in ms of the last back press that was forwarded to the TV, or 0 if none.
     * With 0, the first press passes the 1500 ms test whenever the device has been up longer than
     * 1.5 s.
     */
    private long lastPressedBackButton = 0;

    private int OW = 1080, OH = 1900;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise the lookups return null
        // and the setOnTouchListener calls throw.
        setContentView(R.layout.activity_new_main);
        // Clears the smart-back timer so each new instance starts with no pending first press.
        lastPressedBackButton = 0;

        textview_tv_model_name = findViewById(R.id.textview_tv_model_name);
        textview_tv_brand_name = findViewById(R.id.textview_tv_brand_name);

        btn_new_0 = findViewById(R.id.btn_new_0);
        btn_new_1 = findViewById(R.id.btn_new_1);
        btn_new_2 = findViewById(R.id.btn_new_2);
        btn_new_3 = findViewById(R.id.btn_new_3);
        btn_new_4 = findViewById(R.id.btn_new_4);
        btn_new_5 = findViewById(R.id.btn_new_5);
        btn_new_6 = findViewById(R.id.btn_new_6);
        btn_new_7 = findViewById(R.id.btn_new_7);
        btn_new_8 = findViewById(R.id.btn_new_8);
        btn_new_9 = findViewById(R.id.btn_new_9);
        btn_new_tools = findViewById(R.id.btn_new_tools);
        btn_new_info = findViewById(R.id.btn_new_info);
        btn_new_exit = findViewById(R.id.btn_new_exit);
        btn_new_back = findViewById(R.id.btn_new_back);

        // The OK key's view id is btn_new_center_ok, not btn_new_ok; a layout rename must follow
        // the id, not the field name.
        btn_new_ok = findViewById(R.id.btn_new_center_ok);

        btn_home = findViewById(R.id.btn_home);
        btn_off = findViewById(R.id.btn_off);

        // Home and power get listeners that only animate; releasing them sends nothing to the TV.
        btn_home.setOnTouchListener(touch_btn_home);
        btn_off.setOnTouchListener(touch_btn_off);

        btn_new_vol_minus = findViewById(R.id.btn_new_vol_minus);
        // The mute key's id is btn_new_volume_mute and the source key's id is btn_new_source,
        // which differ from their field names.
        btn_new_vol_mute = findViewById(R.id.btn_new_volume_mute);
        btn_new_vol_plus = findViewById(R.id.btn_new_vol_plus);

        btn_new_ch_minus = findViewById(R.id.btn_new_ch_minus);
        btn_new_ch_plus = findViewById(R.id.btn_new_ch_plus);
        btn_new_ch_source = findViewById(R.id.btn_new_source);

        btn_new_center_down = findViewById(R.id.btn_new_center_down);
        btn_new_center_up = findViewById(R.id.btn_new_center_up);
        btn_new_center_left = findViewById(R.id.btn_new_center_left);
        btn_new_center_right = findViewById(R.id.btn_new_center_right);

        btn_new_media_movie = findViewById(R.id.btn_new_media_movie);
        btn_new_media_record = findViewById(R.id.btn_new_media_record);
        btn_new_media_play = findViewById(R.id.btn_new_media_play);
        btn_new_media_pause = findViewById(R.id.btn_new_media_pause);
        btn_new_media_3d = findViewById(R.id.btn_new_media_3d);
        btn_new_media_internet = findViewById(R.id.btn_new_media_internet);
        btn_new_media_subtitle = findViewById(R.id.btn_new_media_subtitle);
        btn_new_media_audio = findViewById(R.id.btn_new_media_audio);

        // The listener objects are instance field initializers, so they are already assigned by
        // the time onCreate runs and none of these calls passes null.
        btn_new_vol_minus.setOnTouchListener(touch_btn_new_vol_minus);
        btn_new_vol_mute.setOnTouchListener(touch_btn_new_vol_mute);
        btn_new_vol_plus.setOnTouchListener(touch_btn_new_vol_plus);

        btn_new_ch_minus.setOnTouchListener(touch_btn_new_ch_minus);
        btn_new_ch_plus.setOnTouchListener(touch_btn_new_ch_plus);
        btn_new_ch_source.setOnTouchListener(touch_btn_new_source);

        btn_new_center_right.setOnTouchListener(touch_btn_new_center_right);
        btn_new_center_left.setOnTouchListener(touch_btn_new_center_left);
        btn_new_center_down.setOnTouchListener(touch_btn_new_center_down);
        btn_new_center_up.setOnTouchListener(touch_btn_new_center_up);

        btn_new_media_movie.setOnTouchListener(touch_btn_new_media_movie);
        btn_new_media_record.setOnTouchListener(touch_btn_new_media_record);
        btn_new_media_play.setOnTouchListener(touch_btn_new_media_play);
        btn_new_media_pause.setOnTouchListener(touch_btn_new_media_pause);
        btn_new_media_3d.setOnTouchListener(touch_btn_new_media_3d);
        btn_new_media_internet.setOnTouchListener(touch_btn_new_media_internet);
        btn_new_media_subtitle.setOnTouchListener(touch_btn_new_media_subtitle);
        btn_new_media_audio.setOnTouchListener(touch_btn_new_media_audio);

        // The digit and text keys use listeners that call animateTextView, matching their TextView
        // type; the image keys above use animateImageView.
        btn_new_0.setOnTouchListener(touch_btn_new_0);
        btn_new_1.setOnTouchListener(touch_btn_new_1);
        btn_new_2.setOnTouchListener(touch_btn_new_2);
        btn_new_3.setOnTouchListener(touch_btn_new_3);
        btn_new_4.setOnTouchListener(touch_btn_new_4);
        btn_new_5.setOnTouchListener(touch_btn_new_5);
        btn_new_6.setOnTouchListener(touch_btn_new_6);
        btn_new_7.setOnTouchListener(touch_btn_new_7);
        btn_new_8.setOnTouchListener(touch_btn_new_8);
        btn_new_9.setOnTouchListener(touch_btn_new_9);
        btn_new_tools.setOnTouchListener(touch_btn_new_tools);
        btn_new_info.setOnTouchListener(touch_btn_new_info);
        btn_new_exit.setOnTouchListener(touch_btn_new_exit);
        btn_new_back.setOnTouchListener(touch_btn_new_back);
        btn_new_ok.setOnTouchListener(touch_btn_new_ok);

        // If no TV is current, both labels keep whatever text the layout gives them. The name is
        // split on single spaces. "Brand X55" gives two parts, so the model label shows "X55" and
        // the brand label is left as is. "Brand X 55" shows only "X", because later parts are
        // dropped. A one-word name "X55" clears the brand label and shows the whole name as the
        // model.
        if (getCurrentTV() != null) {
            String[] strTVName = getCurrentTV().getTVName().split(" ");
            if (strTVName.length > 1) {
                textview_tv_model_name.setText(strTVName[1]);
            } else {
                textview_tv_brand_name.setText("");
                textview_tv_model_name.setText(getCurrentTV().getTVName());
            }
        }
    }

    /**
     * Pattern shared by every key listener: animate on each event, but send the key only on
     * ACTION_UP, so a tap sends exactly one code however many move events arrive. Returning true
     * consumes ACTION_DOWN, which is what makes the view keep receiving the rest of the gesture,
     * ACTION_UP included. A cancelled touch (ACTION_CANCEL) sends nothing.
     */
    private View.OnTouchListener touch_btn_new_0 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            // getAction is compared directly rather than through getActionMasked; for a one-finger
            // tap the raw value equals ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_0);
            }
            return true;
        }
    };

    /**
     * Digit keys 1 through 9 repeat the digit-0 listener, each differing only in the KEY_n code
     * sent.
     */
    private View.OnTouchListener touch_btn_new_1 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_1);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_2 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_2);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_3 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_3);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_4 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_4);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_5 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_5);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_6 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_6);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_7 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_7);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_8 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_8);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_9 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_9);
            }
            return true;
        }
    };

    /**
     * Tools and info send KEY_TOOLS and KEY_INFO respectively on release.
     */
    private View.OnTouchListener touch_btn_new_tools = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_TOOLS);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_info = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_INFO);
            }
            return true;
        }
    };

    /**
     * The on-screen back key always sends KEY_RETURN, the same code onBackPressed forwards in
     * smart-back mode. It never closes this screen.
     */
    private View.OnTouchListener touch_btn_new_back = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_RETURN);
            }
            return true;
        }
    };

    /**
     * Exit sends KEY_EXIT to the TV; it does not finish this activity.
     */
    private View.OnTouchListener touch_btn_new_exit = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_EXIT);
            }
            return true;
        }
    };

    /**
     * The centre OK key sends KEY_ENTER rather than a separate OK code.
     */
    private View.OnTouchListener touch_btn_new_ok = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateTextView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_ENTER);
            }
            return true;
        }
    };

    /**
     * Returns true even though no key is sent, so the press animation still sees the full gesture
     * through to ACTION_UP.
     */
    private View.OnTouchListener touch_btn_home = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            return true;
        }
    };

    /**
     * Same as home: animation only, with no TV key on release.
     */
    private View.OnTouchListener touch_btn_off = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            return true;
        }
    };

    /**
     * The movie key sends KEY_W_LINK; the code sent is chosen here, not by the button's name.
     */
    private View.OnTouchListener touch_btn_new_media_movie = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_W_LINK);
            }
            return true;
        }
    };

    /**
     * Record, play and pause map one-to-one onto KEY_REC, KEY_PLAY and KEY_PAUSE.
     */
    private View.OnTouchListener touch_btn_new_media_record = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_REC);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_media_play = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_PLAY);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_media_pause = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_PAUSE);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_media_3d = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_3D);
            }
            return true;
        }
    };

    /**
     * The internet key sends KEY_RSS.
     */
    private View.OnTouchListener touch_btn_new_media_internet = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_RSS);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_media_subtitle = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_SUBTITLE);
            }
            return true;
        }
    };

    /**
     * The audio key sends KEY_SRS.
     */
    private View.OnTouchListener touch_btn_new_media_audio = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_SRS);
            }
            return true;
        }
    };

    /**
     * The four D-pad listeners send KEY_DOWN, KEY_UP, KEY_RIGHT and KEY_LEFT; the OK key between
     * them is a TextView handled by touch_btn_new_ok.
     */
    private View.OnTouchListener touch_btn_new_center_down = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_DOWN);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_center_up = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_UP);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_center_right = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_RIGHT);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_center_left = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_LEFT);
            }
            return true;
        }
    };

    /**
     * Channel minus sends KEY_CHDOWN and channel plus sends KEY_CHUP; holding a key down sends
     * only one code, on release.
     */
    private View.OnTouchListener touch_btn_new_ch_minus = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if(event.getAction() == MotionEvent.ACTION_UP){
                sendTVKey(TVKeyEnum.KEY_CHDOWN);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_ch_plus = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if(event.getAction() == MotionEvent.ACTION_UP){
                sendTVKey(TVKeyEnum.KEY_CHUP);
            }
            return true;
        }
    };

    /**
     * The source key sends KEY_SOURCE to switch the TV's input.
     */
    private View.OnTouchListener touch_btn_new_source = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if(event.getAction() == MotionEvent.ACTION_UP){
                sendTVKey(TVKeyEnum.KEY_SOURCE);
            }
            return true;
        }
    };

    /**
     * Volume minus, mute and plus send KEY_VOLDOWN, KEY_MUTE and KEY_VOLUP; as with the other
     * keys, one tap gives one step.
     */
    private View.OnTouchListener touch_btn_new_vol_minus = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_VOLDOWN);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_vol_mute = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_MUTE);
            }
            return true;
        }
    };

    private View.OnTouchListener touch_btn_new_vol_plus = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            animateImageView(v, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sendTVKey(TVKeyEnum.KEY_VOLUP);
            }
            return true;
        }
    };

    /**
     * Overrides the system back button. The setting is read on every press, so changing it takes
     * effect without recreating the screen.
     */
    @Override
    public void onBackPressed() {
        if (SettingUtils.GetSettingBoolValue(this, SettingKeyEnum.SmartBackNavigation)) {
            // A second back press within 1.5 s closes the screen; otherwise the TV gets RETURN
            if (SystemClock.elapsedRealtime() - lastPressedBackButton > 1500) {
                // Unlike the on-screen keys, this calls sendKeyToCurrentTV directly with the app's
                // auth session and checks for a missing TV itself. With no TV it shows the
                // connection error instead, yet still shows the toast and starts the timer below.
                // A second press within 1.5 s therefore still closes the screen.
                if (getCurrentTV() != null)
                    getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_RETURN, app.getAuthSession());
                else
                    showAppConnectionError(getResources().getString(R.string.app_error_sendkey));

                Toast.makeText(this, getResources().getString(R.string.app_smartbacknavi_message), Toast.LENGTH_SHORT).show();
                // The timestamp is updated only on a forwarded press; the closing press leaves it
                // alone. Example: a press at 10000 ms sends RETURN and stores 10000. A press at
                // 11000 ms gives a difference of 1000, which is not above 1500, so the screen
                // finishes. A press at 12000 ms instead gives 2000, so RETURN is sent again and
                // 12000 is stored. A gap of exactly 1500 finishes the screen.
                lastPressedBackButton = SystemClock.elapsedRealtime();
            } else {
                finish();
            }
        } else {
            // With the setting off, back falls through to the default activity behaviour and sends
            // nothing to the TV.
            super.onBackPressed();
        }
    }
}
