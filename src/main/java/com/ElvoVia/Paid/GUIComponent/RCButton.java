/*
 * Draws one remote-control key as a bitmap that is themed and scaled to the screen, and turns a
 * short tap on it into a TVKeyEnum event. The constructor reads the button type from the layout
 * attributes and reads the theme and vibration settings. It then computes scaleFactor and calls
 * loadBitmap, which needs all three of those values already set. A touch listener times each
 * press; a release within 500 ms runs animateClick, which starts an alpha fade in onDraw, may
 * vibrate, and hands the mapped key to the registered listener. A long press shows a toast naming
 * the key, and onMeasure sizes the view from the scaled bitmap.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.TVKeyUtils;

/**
 * The one-argument constructor only calls super. It sets no type, loads no bitmap and attaches no
 * touch or long-click listener, so such a view draws nothing and measures as 0 unless its parent
 * imposes an exact size.
 */
public class RCButton extends ImageView {

	/**
	 * Values 0 to 42 are what the currentButtonType layout attribute may hold. Each value is
	 * handled in three separate switches: getCurrentTVKeyEnum, raiseButtonEvent and loadBitmap. A
	 * new type has to be added to all three, or the key, the event and the image will disagree.
	 */
	public static final int BUTTON_TYPE_NUM_0 = 0;
	public static final int BUTTON_TYPE_NUM_1 = 1;
	public static final int BUTTON_TYPE_NUM_2 = 2;
	public static final int BUTTON_TYPE_NUM_3 = 3;
	public static final int BUTTON_TYPE_NUM_4 = 4;
	public static final int BUTTON_TYPE_NUM_5 = 5;
	public static final int BUTTON_TYPE_NUM_6 = 6;
	public static final int BUTTON_TYPE_NUM_7 = 7;
	public static final int BUTTON_TYPE_NUM_8 = 8;
	public static final int BUTTON_TYPE_NUM_9 = 9;
	public static final int BUTTON_TYPE_NUM_PRECH = 10;
	public static final int BUTTON_TYPE_NUM_EPG = 11;
	public static final int BUTTON_TYPE_TOOLBAR_TOOLS = 12;
	public static final int BUTTON_TYPE_TOOLBAR_INFO = 13;
	public static final int BUTTON_TYPE_TOOLBAR_SOURCE = 14;
	public static final int BUTTON_TYPE_TOOLBAR_INTERNET = 15;
	public static final int BUTTON_TYPE_TOOLBAR_MUTE = 16;
	public static final int BUTTON_TYPE_CENTER_VOLUP = 17;
	public static final int BUTTON_TYPE_CENTER_VOLDOWN = 18;
	public static final int BUTTON_TYPE_CENTER_CHUP = 19;
	public static final int BUTTON_TYPE_CENTER_CHDOWN = 20;
	public static final int BUTTON_TYPE_CENTER_MENU = 21;
	public static final int BUTTON_TYPE_CENTER_RETURN = 22;
	public static final int BUTTON_TYPE_CENTER_OK = 23;
	public static final int BUTTON_TYPE_CENTER_UP = 24;
	public static final int BUTTON_TYPE_CENTER_DOWN = 25;
	public static final int BUTTON_TYPE_CENTER_LEFT = 26;
	public static final int BUTTON_TYPE_CENTER_RIGHT = 27;
	public static final int BUTTON_TYPE_MEDIA_FASTBACK = 28;
	public static final int BUTTON_TYPE_MEDIA_PAUSE = 29;
	public static final int BUTTON_TYPE_MEDIA_MEDIA = 30;
	public static final int BUTTON_TYPE_MEDIA_PLAY = 31;
	public static final int BUTTON_TYPE_MEDIA_FASTFOW = 32;
	public static final int BUTTON_TYPE_MEDIA_RECORD = 33;
	public static final int BUTTON_TYPE_MEDIA_A = 34;
	public static final int BUTTON_TYPE_MEDIA_B = 35;
	public static final int BUTTON_TYPE_MEDIA_C = 36;
	public static final int BUTTON_TYPE_MEDIA_D = 37;
	public static final int BUTTON_TYPE_MEDIA_3D = 38;
	public static final int BUTTON_TYPE_MEDIA_STOP = 39;
	public static final int BUTTON_TYPE_MEDIA_SUBT = 40;
	public static final int BUTTON_TYPE_MEDIA_MTS = 41;
	public static final int BUTTON_TYPE_MEDIA_EXIT = 42;

	/**
	 * These widget types send the same keys as the toolbar mute and the centre volume and channel
	 * buttons. loadBitmap gives them their own widget_ images, with no pink variant.
	 */
	public static final int WIDGET_BUTTON_MUTE = 100;
	public static final int WIDGET_BUTTON_VOL_PLUS = 101;
	public static final int WIDGET_BUTTON_VOL_MINUS = 102;
	public static final int WIDGET_BUTTON_CH_PLUS = 103;
	public static final int WIDGET_BUTTON_CH_MINUS = 104;

	/**
	 * Holds the bitmap after scaleFactor is applied. onDraw draws it at the top-left corner, and
	 * measureWidth and measureHeight take their preferred size from it. It stays null when
	 * loadBitmap matches no type.
	 */
	private Bitmap _Image;
	/**
	 * Set once from the layout attribute in the two-argument constructor. No setter changes it, so
	 * the mapping, image and event of a view are fixed after construction.
	 */
	private int currentButtonType;
	private int _DeviceH;
	/**
	 * Multiplier applied to both axes of the decoded bitmap. It starts as screen height divided by
	 * DesignHeight and is then shifted by the screen-size rules in the constructor.
	 */
	private float scaleFactor;
	/**
	 * Reference height in pixels: a screen this tall gives a base factor of exactly 1.0.
	 */
	public final int DesignHeight = 650;
	/**
	 * Turned on by animateClick and turned off by onDraw once the fade has run out. While it is
	 * true, each onDraw call requests another frame.
	 */
	private boolean isAnimationEnabled = false;
	/**
	 * Fade level for the next frame. It drops by 10 on each frame from 255, and returns to 255
	 * when the fade ends.
	 */
	private int currentAlpha = 255;
	/**
	 * Only checked for the substring "Pink" (case-sensitive, at any position), which selects the
	 * _pink drawables. Any other value uses the default images.
	 */
	private String currentTheme = "";
	/**
	 * Only one listener is kept. When it is null, taps still animate and vibrate but send no key.
	 */
	private OnButtonClickedEventListener listener;
	/**
	 * Time of the last ACTION_DOWN from elapsedRealtime, which is not affected by changes to the
	 * wall clock.
	 */
	private long lastTouchTime = 0L;
	/**
	 * Length of the last press in milliseconds, worked out on ACTION_UP and compared with 500.
	 */
	private long lastTouchDiff = 0L;

	/**
	 * Read from the AllowVibration setting at construction, so changing the setting later does not
	 * affect views that already exist.
	 */
	private boolean allowVibration = true;

	public RCButton(Context context) {
		super(context);
	}

	public RCButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the custom RCButton attributes from the layout. The TypedArray is recycled in the
		// finally block even if reading the value throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.RCButton, 0, 0);
		lastTouchTime = 0L;
		lastTouchDiff = 0L;
		try {
			// When the attribute is missing, the type defaults to 0, so the view behaves as the
			// digit 0 key.
			currentButtonType = a.getInteger(R.styleable.RCButton_currentButtonType, 0);
		} finally {
			a.recycle();
		}

		// In the layout editor the settings store is not read: the theme is fixed to "Brown",
		// which has no "Pink", so the default images show. At run time the stored Theme setting
		// decides.
		if (this.isInEditMode()) {
			currentTheme = "Brown";
		} else {
			currentTheme = SettingUtils.GetSettingValue(context,
					SettingKeyEnum.Theme);
		}

		// Scale bitmaps relative to the design height, adjusted by screen size
		_DeviceH = getResources().getDisplayMetrics().heightPixels;
		// Float division keeps the fraction. For example, a 1300 px high screen gives 1300 / 650 =
		// 2.0, and an 800 px screen gives about 1.231.
		scaleFactor = (float) _DeviceH / (float) DesignHeight;

		// The branches are tested in order, so narrow screens (width up to 250) always get +0.25
		// first. Example: 240x320 gives 320/650 ≈ 0.492 + 0.25 ≈ 0.742. 480x800 misses the
		// 600/1024 test, meets 400/720, and gives ≈ 1.231 − 0.4 ≈ 0.831. 720x1280 gives ≈ 1.969 −
		// 0.6 ≈ 1.369.
		if (getResources().getDisplayMetrics().widthPixels <= 250) {
			scaleFactor = scaleFactor + 0.25f;
		} else if (getResources().getDisplayMetrics().widthPixels >= 600
				&& getResources().getDisplayMetrics().heightPixels >= 1024) {

			if (getResources().getDisplayMetrics().widthPixels >= 900
					&& getResources().getDisplayMetrics().heightPixels >= 1200) {
				// Screens at least 900 wide and 1200 high ignore the height ratio. Bitmaps are
				// then drawn at their decoded size; for example, 1080x1920 gives 1 and not about
				// 2.95.
				scaleFactor = 1;
			} else {
				// Mid-size large screens take the height ratio minus 0.6. For 600x1024 this is
				// 1024/650 ≈ 1.575 − 0.6 ≈ 0.975.
				scaleFactor = scaleFactor - 0.6f;
			}
		} else if (getResources().getDisplayMetrics().widthPixels >= 400
				&& getResources().getDisplayMetrics().heightPixels >= 720) {
			scaleFactor = scaleFactor - 0.4f;
		} else {
			// Screens that fit no other rule, such as 320x480, get the height ratio plus 0.25:
			// 480/650 ≈ 0.738 + 0.25 ≈ 0.988.
			scaleFactor = scaleFactor + 0.25f;
		}

		// Makes sure the framework calls onDraw for this view, which both paints the image and
		// drives the fade.
		this.setWillNotDraw(false);
		// Has to follow the type, theme and scaleFactor assignments above, because loadBitmap
		// reads all three.
		loadBitmap();
		if (isInEditMode()) {
			allowVibration = false;
		} else {
			allowVibration = SettingUtils.GetSettingBoolValue(context,
					SettingKeyEnum.AllowVibration);
		}

		// Times each press and triggers the click on release. It returns false so the view's
		// normal touch handling still runs, which is what lets the long-click listener below fire.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.i("RCButton", "MotionEvent.ACTION_DOWN");
					// Start of the press; ACTION_UP measures its length against this value.
					lastTouchTime = SystemClock.elapsedRealtime();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					lastTouchDiff = SystemClock.elapsedRealtime()
							- lastTouchTime;
					// A press of 300 ms counts as a click and sends the key. A hold of 600 ms
					// sends nothing on release, although it may already have shown the long-press
					// toast.
					if (lastTouchDiff <= 500) {
						animateClick();
					}
					Log.i("RCButton", "MotionEvent.ACTION_UP");

				}
				// Returning false leaves the event unconsumed, so the view goes on to detect the
				// long press itself.
				return false;
			}
		});
		// A long press shows the key's description instead of sending it. Returning true marks the
		// long click as handled.
		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				displayToolTip();
				return true;
			}
		});

	}

	/**
	 * Shows a short toast with the text that TVKeyUtils.getKeyDescription gives for this button's
	 * key.
	 */
	private void displayToolTip() {
		Toast.makeText(getContext(), TVKeyUtils.getKeyDescription(getCurrentTVKeyEnum()) , Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps currentButtonType to a key with the same table as raiseButtonEvent and is used only for
	 * the tooltip. An unmatched type returns TVKeyEnum.Unknow, while raiseButtonEvent sends
	 * nothing in that case.
	 */
	private TVKeyEnum getCurrentTVKeyEnum() {
		TVKeyEnum r = TVKeyEnum.Unknow;
		switch (currentButtonType) {
		case RCButton.BUTTON_TYPE_NUM_0:
			r = TVKeyEnum.KEY_0;
			break;
		case RCButton.BUTTON_TYPE_NUM_1:
			r = TVKeyEnum.KEY_1;
			break;
		case RCButton.BUTTON_TYPE_NUM_2:
			r = TVKeyEnum.KEY_2;
			break;
		case RCButton.BUTTON_TYPE_NUM_3:
			r = TVKeyEnum.KEY_3;
			break;
		case RCButton.BUTTON_TYPE_NUM_4:
			r = TVKeyEnum.KEY_4;
			break;

		case RCButton.BUTTON_TYPE_NUM_5:
			r = TVKeyEnum.KEY_5;
			break;

		case RCButton.BUTTON_TYPE_NUM_6:
			r = TVKeyEnum.KEY_6;
			break;

		case RCButton.BUTTON_TYPE_NUM_7:
			r = TVKeyEnum.KEY_7;
			break;
		case RCButton.BUTTON_TYPE_NUM_8:
			r = TVKeyEnum.KEY_8;
			break;

		case RCButton.BUTTON_TYPE_NUM_9:
			r = TVKeyEnum.KEY_9;
			break;
		case RCButton.BUTTON_TYPE_NUM_PRECH:
			r = TVKeyEnum.KEY_PRECH;
			break;
		case RCButton.BUTTON_TYPE_NUM_EPG:
			r = TVKeyEnum.KEY_GUIDE;
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_TOOLS:
			r = TVKeyEnum.KEY_TOOLS;
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_INFO:
			r = TVKeyEnum.KEY_INFO;
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_SOURCE:
			r = TVKeyEnum.KEY_SOURCE;
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_INTERNET:
			// The internet toolbar button maps to KEY_RSS.
			r = TVKeyEnum.KEY_RSS;
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_MUTE:
			r = TVKeyEnum.KEY_MUTE;
			break;
		case RCButton.BUTTON_TYPE_CENTER_VOLUP:
			r = TVKeyEnum.KEY_VOLUP;
			break;
		case RCButton.BUTTON_TYPE_CENTER_VOLDOWN:
			r = TVKeyEnum.KEY_VOLDOWN;
			break;
		case RCButton.BUTTON_TYPE_CENTER_CHUP:
			r = TVKeyEnum.KEY_CHUP;
			break;
		case RCButton.BUTTON_TYPE_CENTER_CHDOWN:
			r = TVKeyEnum.KEY_CHDOWN;
			break;
		case RCButton.BUTTON_TYPE_CENTER_MENU:
			r = TVKeyEnum.KEY_MENU;
			break;
		case RCButton.BUTTON_TYPE_CENTER_RETURN:
			r = TVKeyEnum.KEY_RETURN;
			break;
		case RCButton.BUTTON_TYPE_CENTER_OK:
			r = TVKeyEnum.KEY_ENTER;
			break;
		case RCButton.BUTTON_TYPE_CENTER_UP:
			r = TVKeyEnum.KEY_UP;
			break;
		case RCButton.BUTTON_TYPE_CENTER_DOWN:
			r = TVKeyEnum.KEY_DOWN;
			break;
		case RCButton.BUTTON_TYPE_CENTER_LEFT:
			r = TVKeyEnum.KEY_LEFT;
			break;
		case RCButton.BUTTON_TYPE_CENTER_RIGHT:
			r = TVKeyEnum.KEY_RIGHT;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_FASTBACK:
			r = TVKeyEnum.KEY_REWIND;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_PAUSE:
			r = TVKeyEnum.KEY_PAUSE;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_MEDIA:
			// The media button maps to KEY_W_LINK.
			r = TVKeyEnum.KEY_W_LINK;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_PLAY:
			r = TVKeyEnum.KEY_PLAY;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_FASTFOW:
			r = TVKeyEnum.KEY_FF;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_RECORD:
			r = TVKeyEnum.KEY_REC;
			break;
		// The four lettered media buttons A to D map in order to the red, green, yellow and cyan
		// colour keys.
		case RCButton.BUTTON_TYPE_MEDIA_A:
			r = TVKeyEnum.KEY_RED;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_B:
			r = TVKeyEnum.KEY_GREEN;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_C:
			r = TVKeyEnum.KEY_YELLOW;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_D:
			r = TVKeyEnum.KEY_CYAN;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_3D:
			r = TVKeyEnum.KEY_PANNEL_CHDOWN;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_STOP:
			r = TVKeyEnum.KEY_STOP;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_SUBT:
			r = TVKeyEnum.KEY_CAPTION;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_MTS:
			r = TVKeyEnum.KEY_MTS;
			break;
		case RCButton.BUTTON_TYPE_MEDIA_EXIT:
			r = TVKeyEnum.KEY_EXIT;
			break;
		// The widget types resolve to the same keys as their toolbar and centre counterparts
		// above.
		case RCButton.WIDGET_BUTTON_MUTE:
			r = TVKeyEnum.KEY_MUTE;
			break;
		case RCButton.WIDGET_BUTTON_VOL_PLUS:
			r = TVKeyEnum.KEY_VOLUP;
			break;
		case RCButton.WIDGET_BUTTON_VOL_MINUS:
			r = TVKeyEnum.KEY_VOLDOWN;
			break;
		case RCButton.WIDGET_BUTTON_CH_PLUS:
			r = TVKeyEnum.KEY_CHUP;
			break;
		case RCButton.WIDGET_BUTTON_CH_MINUS:
			r = TVKeyEnum.KEY_CHDOWN;
			break;
		default:
			break;
		}
		return r;
	}

	/**
	 * Runs a confirmed tap. It sets the fade flag and invalidates so onDraw starts the fade. If
	 * allowed, it vibrates for 50 ms; a SecurityException from the vibrator, such as one thrown
	 * when permission is missing, is printed and ignored, so the key event is still raised
	 * afterwards.
	 */
	private void animateClick() {
		isAnimationEnabled = true;
		requestLayout();
		invalidate();
		if (allowVibration) {
			Vibrator v = (Vibrator) getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
			try {
				v.vibrate(50);
			} catch (SecurityException se) {
				se.printStackTrace();
			}
		}
		raiseButtonEvent();

	}

	/**
	 * Replaces any listener set earlier. Passing null stops key events without turning off the
	 * animation or vibration.
	 */
	public void setOnButtonClickedEventListener(
			OnButtonClickedEventListener eventListener) {
		this.listener = eventListener;
	}

	/**
	 * Sends this view and the mapped key to the listener. It does nothing when no listener is set
	 * or when the type matches no case, so types outside 0–42 and 100–104 never produce an event.
	 */
	private void raiseButtonEvent() {
		if (listener != null) {
			switch (currentButtonType) {
			case RCButton.BUTTON_TYPE_NUM_0:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_0);
				break;
			case RCButton.BUTTON_TYPE_NUM_1:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_1);
				break;
			case RCButton.BUTTON_TYPE_NUM_2:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_2);
				break;
			case RCButton.BUTTON_TYPE_NUM_3:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_3);
				break;
			case RCButton.BUTTON_TYPE_NUM_4:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_4);
				break;

			case RCButton.BUTTON_TYPE_NUM_5:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_5);
				break;

			case RCButton.BUTTON_TYPE_NUM_6:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_6);
				break;

			case RCButton.BUTTON_TYPE_NUM_7:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_7);
				break;
			case RCButton.BUTTON_TYPE_NUM_8:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_8);
				break;

			case RCButton.BUTTON_TYPE_NUM_9:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_9);
				break;
			case RCButton.BUTTON_TYPE_NUM_PRECH:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_PRECH);
				break;
			case RCButton.BUTTON_TYPE_NUM_EPG:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_GUIDE);
				break;
			case RCButton.BUTTON_TYPE_TOOLBAR_TOOLS:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_TOOLS);
				break;
			case RCButton.BUTTON_TYPE_TOOLBAR_INFO:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_INFO);
				break;
			case RCButton.BUTTON_TYPE_TOOLBAR_SOURCE:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_SOURCE);
				break;
			case RCButton.BUTTON_TYPE_TOOLBAR_INTERNET:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RSS);
				break;
			case RCButton.BUTTON_TYPE_TOOLBAR_MUTE:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MUTE);
				break;
			case RCButton.BUTTON_TYPE_CENTER_VOLUP:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_VOLUP);
				break;
			case RCButton.BUTTON_TYPE_CENTER_VOLDOWN:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_VOLDOWN);
				break;
			case RCButton.BUTTON_TYPE_CENTER_CHUP:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHUP);
				break;
			case RCButton.BUTTON_TYPE_CENTER_CHDOWN:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_CHDOWN);
				break;
			case RCButton.BUTTON_TYPE_CENTER_MENU:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MENU);
				break;
			case RCButton.BUTTON_TYPE_CENTER_RETURN:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_RETURN);
				break;
			case RCButton.BUTTON_TYPE_CENTER_OK:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_ENTER);
				break;
			case RCButton.BUTTON_TYPE_CENTER_UP:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_UP);
				break;
			case RCButton.BUTTON_TYPE_CENTER_DOWN:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_DOWN);
				break;
			case RCButton.BUTTON_TYPE_CENTER_LEFT:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_LEFT);
				break;
			case RCButton.BUTTON_TYPE_CENTER_RIGHT:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RIGHT);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_FASTBACK:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_REWIND);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_PAUSE:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PAUSE);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_MEDIA:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_W_LINK);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_PLAY:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PLAY);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_FASTFOW:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_FF);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_RECORD:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_REC);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_A:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RED);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_B:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_GREEN);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_C:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_YELLOW);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_D:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CYAN);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_3D:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_PANNEL_CHDOWN);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_STOP:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_STOP);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_SUBT:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_CAPTION);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_MTS:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MTS);
				break;
			case RCButton.BUTTON_TYPE_MEDIA_EXIT:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_EXIT);
				break;
			case RCButton.WIDGET_BUTTON_MUTE:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MUTE);
				break;
			case RCButton.WIDGET_BUTTON_VOL_PLUS:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_VOLUP);
				break;
			case RCButton.WIDGET_BUTTON_VOL_MINUS:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_VOLDOWN);
				break;
			case RCButton.WIDGET_BUTTON_CH_PLUS:
				listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHUP);
				break;
			case RCButton.WIDGET_BUTTON_CH_MINUS:
				listener.OnButtonClickedEventListener(this,
						TVKeyEnum.KEY_CHDOWN);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Chooses the drawable for currentButtonType, takes the _pink variant when the theme contains
	 * "Pink", and decodes it. It then scales the image into _Image by scaleFactor. The arrow,
	 * colour-letter and widget types have only one image, whatever the theme.
	 */
	private void loadBitmap() {

		Bitmap _bmp = null;

		switch (currentButtonType) {
		case RCButton.BUTTON_TYPE_NUM_0:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = (BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum00_pink));
			} else {
				_bmp = (BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum00));
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_1:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum01_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum01);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_2:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum02_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum02);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_3:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum03_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum03);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_4:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum04_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum04);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_5:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum05_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum05);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_6:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum06_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum06);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_7:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum07_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum07);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_8:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum08_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum08);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_9:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum09_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnum09);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_PRECH:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnumpre_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnumpre);
			}
			break;
		case RCButton.BUTTON_TYPE_NUM_EPG:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnumepg_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnnumepg);
			}
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_TOOLS:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbartools_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbartools);
			}
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_INFO:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarinfo_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarinfo);
			}
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_SOURCE:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarsource_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarsource);
			}
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_INTERNET:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarnet_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarnet);
			}
			break;
		case RCButton.BUTTON_TYPE_TOOLBAR_MUTE:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarmute_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnbarmute);
			}
			break;
		case RCButton.BUTTON_TYPE_CENTER_VOLUP:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncentervolplus_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncentervolplus);
			}
			break;
		case RCButton.BUTTON_TYPE_CENTER_VOLDOWN:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncentervolminus_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncentervolminus);
			}
			break;
		case RCButton.BUTTON_TYPE_CENTER_CHUP:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncenterchplus_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncenterchplus);
			}
			break;
		case RCButton.BUTTON_TYPE_CENTER_CHDOWN:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncenterchminus_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncenterchminus);
			}
			break;
		case RCButton.BUTTON_TYPE_CENTER_MENU:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncentermenu_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncentermenu);
			}
			break;
		case RCButton.BUTTON_TYPE_CENTER_RETURN:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncenterreturn_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btncenterreturn);
			}
			break;
		case RCButton.BUTTON_TYPE_CENTER_OK:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btn_ok_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btn_ok);
			}
			break;
		// The four arrow keys have no themed variant and use the same image under every theme.
		case RCButton.BUTTON_TYPE_CENTER_UP:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btncenterarrowup);
			break;
		case RCButton.BUTTON_TYPE_CENTER_DOWN:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btncenterarrowdown);
			break;
		case RCButton.BUTTON_TYPE_CENTER_LEFT:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btncenterarrowleft);
			break;
		case RCButton.BUTTON_TYPE_CENTER_RIGHT:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btncenterarrowright);
			break;
		case RCButton.BUTTON_TYPE_MEDIA_FASTBACK:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediabb_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediabb);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_PAUSE:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediapause_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediapause);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_MEDIA:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediamedia_pink);
			} else {
				// Outside the pink theme, the media button uses the btnmediabutton image, whose
				// name does not follow the pattern of its pink variant.
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediabutton);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_PLAY:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediaplay_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediaplay);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_FASTFOW:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediaff_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediaff);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_RECORD:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediarec_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediarec);
			}
			break;
		// The colour-letter keys A to D have a single image each, whatever the theme.
		case RCButton.BUTTON_TYPE_MEDIA_A:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btnmediaa);
			break;
		case RCButton.BUTTON_TYPE_MEDIA_B:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btnmediab);
			break;
		case RCButton.BUTTON_TYPE_MEDIA_C:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btnmediac);
			break;
		case RCButton.BUTTON_TYPE_MEDIA_D:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btnmediad);
			break;
		case RCButton.BUTTON_TYPE_MEDIA_3D:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmedia3d_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmedia3d);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_STOP:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediastop_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediastop);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_SUBT:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediasubt_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediasubt);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_MTS:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediamts_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediamts);
			}
			break;
		case RCButton.BUTTON_TYPE_MEDIA_EXIT:
			if (currentTheme.indexOf("Pink") > -1) {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediaexit_pink);
			} else {
				_bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.btnmediaexit);
			}
			break;
		// The widget types have a single image each, whatever the theme.
		case RCButton.WIDGET_BUTTON_MUTE:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.widget_mute);
			break;
		case RCButton.WIDGET_BUTTON_VOL_PLUS:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.widget_vol_plus);
			break;
		case RCButton.WIDGET_BUTTON_VOL_MINUS:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.widget_vol_minus);
			break;
		case RCButton.WIDGET_BUTTON_CH_PLUS:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.widget_ch_plus);
			break;
		case RCButton.WIDGET_BUTTON_CH_MINUS:
			_bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.widget_ch_minus);
			break;
		default:
			break;
		}

		// A uniform scale on both axes keeps the aspect ratio. For example, a 100x80 decoded image
		// at factor ≈ 0.831 becomes about 83x66.
		Matrix matrix = new Matrix();
		matrix.postScale(scaleFactor, scaleFactor);

		// With no matching type, _bmp stays null and _Image keeps its earlier value. On the
		// constructor's call that value is null, so the view draws nothing and prefers a size of
		// 0.
		if (_bmp != null) {
			// Passing true as the filter argument smooths the image while resizing, so the scaled
			// key is less jagged.
			_Image = Bitmap.createBitmap(_bmp, 0, 0, _bmp.getWidth(),
					_bmp.getHeight(), matrix, true);
		}

	}

	/**
	 * Width and height are measured separately against the scaled bitmap, so the view takes the
	 * image's size unless its parent constrains it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A new Paint is created on every frame. Its alpha carries the fade, and it is opaque when
		// no animation is running.
		Paint p = new Paint();
		p.setAntiAlias(true);

		// Fade-out click animation: lower alpha each frame until transparent
		if (isAnimationEnabled) {
			// The alpha is applied before it is reduced. Frames therefore draw at 255, 245, and so
			// on down to 15 (25 frames). On the 26th frame currentAlpha goes from 5 to −5, the
			// paint is put back to 255 and the fade ends, so the last frame is fully opaque.
			p.setAlpha(currentAlpha);
			currentAlpha -= 10;
			if (currentAlpha <= 0) {
				p.setAlpha(255);
				currentAlpha = 255;
				isAnimationEnabled = false;
			}
		}

		// The image is drawn at its scaled size from the top-left corner, with no further fitting
		// to the view's bounds.
		if (_Image != null) canvas.drawBitmap(_Image, 0, 0, p);
		// Each frame schedules the next while the fade runs, so the animation continues without a
		// timer and stops once onDraw clears the flag.
		if (isAnimationEnabled) {
			invalidate();
		}
	}

	/**
	 * The preferred width is the scaled image width, or 0 when no image was loaded.
	 */
	private int measureWidth(int measureSpec) {
		int preferred = _Image == null ? 0 : _Image.getWidth();
		return getMeasurement(measureSpec, preferred);
	}

	/**
	 * The preferred height is the scaled image height, or 0 when no image was loaded.
	 */
	private int measureHeight(int measureSpec) {
		int preferred = _Image == null ? 0 : _Image.getHeight();
		return getMeasurement(measureSpec, preferred);
	}

	/**
	 * Resolves one axis of the parent's constraint. EXACTLY uses the given size, AT_MOST uses the
	 * smaller of the preferred and given sizes, and UNSPECIFIED uses the preferred size.
	 */
	private int getMeasurement(int measureSpec, int preferred) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;

		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.EXACTLY:
			measurement = specSize;
			break;
		case MeasureSpec.AT_MOST:
			// For example, a preferred width of 83 under AT_MOST 60 gives 60. The bitmap is still
			// drawn at 83 px from the left edge, so its right side falls outside the view.
			measurement = Math.min(preferred, specSize);
			break;
		default:
			measurement = preferred;
			break;
		}

		return measurement;
	}
}
