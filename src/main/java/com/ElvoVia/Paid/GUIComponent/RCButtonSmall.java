/*
 * Draws one remote-control button as a scaled bitmap and turns a short tap into a TV key event.
 * The attribute constructor reads an integer button type from the layout, derives a scale factor
 * from the screen size, and loadBitmap decodes the matching drawable (a pink variant when the
 * theme setting contains "Pink") and scales it; onMeasure then sizes the view from that bitmap. A
 * touch listener times each press: a release within 500 ms runs animateClick, which starts an
 * alpha fade drawn by onDraw, may vibrate and hands the mapped key to the registered listener,
 * while a long press shows the key's description as a toast.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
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
 * The look, the tooltip and the sent key of each instance all come from one integer type code, and
 * the constants below are the only values the three switch statements recognise.
 */
public class RCButtonSmall extends ImageView {

	/**
	 * Codes 0 to 42 cover the digit pad, toolbar, centre pad and media rows; the layout attribute
	 * currentButtonType must hold one of these values, and each value needs a case in
	 * getCurrentTVKeyEnum, raiseButtonEvent and loadBitmap, otherwise the button draws nothing,
	 * sends nothing and shows the Unknow description.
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
	
	/**
	 * Toolbar codes continue the numbering from 12 so that no two groups share a value, since
	 * every group is matched in the same switch statements.
	 */
	public static final int BUTTON_TYPE_TOOLBAR_TOOLS = 12;
	public static final int BUTTON_TYPE_TOOLBAR_INFO = 13; 
	public static final int BUTTON_TYPE_TOOLBAR_SOURCE = 14;
	public static final int BUTTON_TYPE_TOOLBAR_INTERNET = 15;
	public static final int BUTTON_TYPE_TOOLBAR_MUTE = 16;
	
	/**
	 * Centre-pad codes for volume, channel, menu, return, OK and the four arrows; the arrow
	 * buttons load one image whatever the theme.
	 */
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
	
	/**
	 * Media-row codes 28 to 42; the four lettered buttons have a single image each, while the
	 * others switch to a pink image under a pink theme.
	 */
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
	 * Second set of codes from 200, each with its own images; they reuse the key constants of the
	 * first set, for example 201 sends KEY_RED and 203 sends KEY_REWIND.
	 */
	public static final int BUTTON_3D_2 = 200;
	public static final int BUTTON_A_2 = 201;
	public static final int BUTTON_B_2 = 202;
	public static final int BUTTON_BB_2 = 203;
	public static final int BUTTON_C_2 = 204;
	public static final int BUTTON_MENU_2 = 205;
	public static final int BUTTON_CH_MINUS_2 = 206;
	public static final int BUTTON_CH_PLUS_2 = 207;
	public static final int BUTTON_D_2 = 208;
	public static final int BUTTON_EXIT_2 = 209;
	public static final int BUTTON_FF_2 = 210;
	public static final int BUTTON_INFO_2 = 211;
	public static final int BUTTON_MEDIA_2 = 212;
	public static final int BUTTON_MTS_2 = 213;
	public static final int BUTTON_MUTE_2 = 214;
	public static final int BUTTON_NET_2 = 215;
	public static final int BUTTON_PAUSE_2 = 216;
	public static final int BUTTON_PLAY_2 = 217;
	public static final int BUTTON_REC_2 = 218;
	public static final int BUTTON_RETURN_2 = 219;
	public static final int BUTTON_SOURCE_2 = 220;
	public static final int BUTTON_STOP_2 = 221;
	public static final int BUTTON_SUBTITLE_2 = 222;
	public static final int BUTTON_TOOLS_2 = 223;
	
	/**
	 * Widget codes 100 to 104 send mute, volume and channel keys and always load the widget
	 * drawables, which have no pink variant.
	 */
	public static final int WIDGET_BUTTON_MUTE = 100;
	public static final int WIDGET_BUTTON_VOL_PLUS = 101;
	public static final int WIDGET_BUTTON_VOL_MINUS = 102;
	public static final int WIDGET_BUTTON_CH_PLUS = 103;
	public static final int WIDGET_BUTTON_CH_MINUS = 104;
	
	/**
	 * Receives the key of each short tap; until setOnButtonClickedEventListener is called this is
	 * null, and taps still fade and vibrate but send nothing.
	 */
	private OnButtonClickedEventListener listener;
	
	/**
	 * Reference screen height in pixels; scaleFactor starts as the real screen height divided by
	 * this value before the width-based correction.
	 */
	public final int DesignHeight = 700;
	
	/**
	 * Scaled bitmap built once by loadBitmap; it stays null when the type has no case, which makes
	 * onMeasure report 0 by 0 and onDraw skip drawing.
	 */
	private Bitmap _Image;
	/**
	 * Screen height read once in the constructor and never updated, so the scale chosen at
	 * construction holds for the life of the view.
	 */
	private int _DeviceH;
	/**
	 * Uniform factor for both bitmap axes; the constructor must set it before calling loadBitmap,
	 * which reads it.
	 */
	private float scaleFactor;
	/**
	 * Code read from the layout attribute, or -1 when the attribute is absent; -1 matches no case,
	 * giving TVKeyEnum.Unknow for the tooltip, no bitmap and no event.
	 */
	private int currentButtonType;
	
	/**
	 * True while the fade started by animateClick is running; onDraw clears it once the alpha
	 * falls to zero or below.
	 */
	private boolean isAnimationEnabled = false;
	/**
	 * Alpha for the next fade frame, counting down from 255 in steps of 10; it is reset to 255
	 * only when a fade ends, so a tap during a running fade continues from the current value.
	 */
	private int currentAlpha = 255;
	
	/**
	 * Theme setting read in the constructor; any value containing "Pink" selects the pink drawable
	 * for buttons that have one.
	 */
	private String currentTheme = "";
	
	/**
	 * Time of the last ACTION_DOWN in SystemClock.elapsedRealtime milliseconds, a clock that does
	 * not jump when the user changes the wall-clock time.
	 */
	private long lastTouchTime = 0;
    /**
     * Length of the last press, measured on ACTION_UP and compared with 500 ms to tell a tap from
     * a hold.
     */
    private long lastTouchDiff = 0;
	
	/**
	 * Only the attribute constructor below reads the button type, computes the scale, loads the
	 * bitmap and installs the touch handlers. Without a bitmap the view measures 0 by 0 and draws
	 * nothing.
	 */
	public RCButtonSmall(Context context) {
		super(context);
	}
	
	/**
	 * Overwritten from settings in the attribute constructor; views made with the one-argument
	 * constructor keep true but install no touch handler, so they never vibrate.
	 */
	private boolean allowVibration = true;
	
	public RCButtonSmall(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Starting from 0 means an ACTION_UP seen without a prior ACTION_DOWN measures against
		// time 0, gives a very large difference and is not treated as a tap.
		lastTouchTime = 0;
		lastTouchDiff = 0;
	
		// Get current button Type
		currentButtonType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.ElvoVia.Paid", "currentButtonType", -1);
		
		// Get current current theme
		currentTheme = SettingUtils.GetSettingValue(context, SettingKeyEnum.Theme);
				
		// Get device screen height
		_DeviceH = getResources().getDisplayMetrics().heightPixels;

		// Calculate scale factors
		scaleFactor =  (float)_DeviceH / (float)DesignHeight;
				
		// The checks run in this order, so a screen 250 pixels wide or less always gets +0.25
		// whatever its height; for example 240 by 320 gives 320 / 700 + 0.25, about 0.71.
		if (getResources().getDisplayMetrics().widthPixels <= 250) {
			// very narrow screen, make ImageView Bigger
			scaleFactor = scaleFactor + 0.25f;
		}
		else if (getResources().getDisplayMetrics().widthPixels >= 600 && getResources().getDisplayMetrics().heightPixels >= 1024){
			// Screens at least 600 wide and 1024 tall shrink the ratio: 720 by 1280 gives 1.83 -
			// 0.6, about 1.23.
			scaleFactor = scaleFactor - 0.6f;
		}
		else if (getResources().getDisplayMetrics().widthPixels >= 400 && getResources().getDisplayMetrics().heightPixels >= 720){
			// Screens at least 400 wide and 720 tall that missed the branch above: 480 by 800
			// gives 800 / 700 - 0.4, about 0.74.
			scaleFactor = scaleFactor - 0.4f;
		}
		else {
			// Every remaining screen gets +0.25, for example 320 by 480 gives 480 / 700 + 0.25,
			// about 0.94.
			scaleFactor = scaleFactor + 0.25f;
		}
		
		// Clears the will-not-draw flag so the framework calls onDraw for this view.
		setWillNotDraw(false);

		// Depends on currentButtonType, currentTheme and scaleFactor, all assigned above.
		loadBitmap();	
		
		// Read once, so changing the vibration setting later does not affect buttons already
		// built.
		allowVibration = SettingUtils.GetSettingBoolValue(context, SettingKeyEnum.AllowVibration);
		
		// Times each press; returning false lets the view's own touch handling run as well, and
		// that handling is what detects the long press for the long-click listener below.
		this.setOnTouchListener (new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) 
             {
			 	// Only the first finger's down and the final up match these checks; ACTION_MOVE
			 	// and ACTION_CANCEL leave the timing alone, so a cancelled press sends no key.
			 	if(event.getAction() == MotionEvent.ACTION_DOWN)    
			 	{
			 		Log.i("RCButton", "MotionEvent.ACTION_DOWN");
			 		lastTouchTime = SystemClock.elapsedRealtime();
			 	}
			 	if(event.getAction() == MotionEvent.ACTION_UP)    
                {
			 		// Press length in ms: a release 120 ms after the down fires animateClick,
			 		// while one after 800 ms fires nothing.
			 		lastTouchDiff = SystemClock.elapsedRealtime() - lastTouchTime;
			 		
			 		// Only the elapsed time is checked, not where the finger lifts, so a finger
			 		// that slides off the button and lifts within 500 ms still counts as a tap.
			 		if(lastTouchDiff <= 500) {
			 			animateClick();	
			 		}
			 		Log.i("RCButton", "MotionEvent.ACTION_UP");
                 }
				return false;
             }
		});
		
		// A long press shows the key description and returning true marks it as consumed; if the
		// hold lasted more than 500 ms the release sends no key either, so such a press only shows
		// the tooltip.
		this.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				displayToolTip();
				return true;
			} 
		 });
	}
	
	/**
	 * Looks up the key for this button and shows the text that TVKeyUtils.getKeyDescription
	 * returns for it; a type with no case asks for the description of TVKeyEnum.Unknow.
	 */
	private void displayToolTip() {
		String toolTipText = TVKeyUtils.getKeyDescription(getCurrentTVKeyEnum());
		
		Toast.makeText(this.getContext(), toolTipText, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Maps the button type to its key for the tooltip; raiseButtonEvent sends keys through its own
	 * switch with the same pairs, so any change to one mapping needs the same change in the other.
	 */
	private TVKeyEnum getCurrentTVKeyEnum() {
		// Default kept for any type with no case below, including -1 from a missing attribute.
		TVKeyEnum currentKey = TVKeyEnum.Unknow;
		switch (currentButtonType)
		{
			case BUTTON_TYPE_CENTER_CHDOWN: 
				currentKey = TVKeyEnum.KEY_CHDOWN;
				break;
			case BUTTON_TYPE_CENTER_CHUP: 
				currentKey = TVKeyEnum.KEY_CHUP;
				break;
			case BUTTON_TYPE_CENTER_DOWN: 
				currentKey = TVKeyEnum.KEY_DOWN;
				break;
			case BUTTON_TYPE_CENTER_LEFT: 
				currentKey = TVKeyEnum.KEY_LEFT;
				break;
			case BUTTON_TYPE_CENTER_MENU:
				currentKey = TVKeyEnum.KEY_MENU;
				break;
			case BUTTON_TYPE_CENTER_OK: 
				currentKey = TVKeyEnum.KEY_ENTER;
				break;
			case BUTTON_TYPE_CENTER_RETURN: 
				currentKey = TVKeyEnum.KEY_RETURN;
				break;
			case BUTTON_TYPE_CENTER_RIGHT: 
				currentKey = TVKeyEnum.KEY_RIGHT;
				break;
			case BUTTON_TYPE_CENTER_UP: 
				currentKey = TVKeyEnum.KEY_UP;
				break;
			case BUTTON_TYPE_CENTER_VOLDOWN: 
				currentKey = TVKeyEnum.KEY_VOLDOWN;
				break;
			case BUTTON_TYPE_CENTER_VOLUP: 
				currentKey = TVKeyEnum.KEY_VOLUP;
				break;
			case BUTTON_TYPE_MEDIA_3D: 
				currentKey = TVKeyEnum.KEY_PANNEL_CHDOWN;
				break;
			case BUTTON_TYPE_MEDIA_A: 
				currentKey = TVKeyEnum.KEY_RED;
				break;
			case BUTTON_TYPE_MEDIA_B: 
				currentKey = TVKeyEnum.KEY_GREEN;
				break;
			case BUTTON_TYPE_MEDIA_C: 
				currentKey = TVKeyEnum.KEY_YELLOW;
				break;
			case BUTTON_TYPE_MEDIA_D: 
				currentKey = TVKeyEnum.KEY_CYAN;
				break;
			case BUTTON_TYPE_MEDIA_EXIT: 
				currentKey = TVKeyEnum.KEY_EXIT;
				break;
			case BUTTON_TYPE_MEDIA_FASTBACK: 
				currentKey = TVKeyEnum.KEY_REWIND;
				break;
			case BUTTON_TYPE_MEDIA_FASTFOW: 
				currentKey = TVKeyEnum.KEY_FF;
				break;
			case BUTTON_TYPE_MEDIA_MEDIA: 
				currentKey = TVKeyEnum.KEY_W_LINK;
				break;
			case BUTTON_TYPE_MEDIA_MTS: 
				currentKey = TVKeyEnum.KEY_MTS;
				break;
			case BUTTON_TYPE_MEDIA_PAUSE: 
				currentKey = TVKeyEnum.KEY_PAUSE;
				break;
			case BUTTON_TYPE_MEDIA_PLAY: 
				currentKey = TVKeyEnum.KEY_PLAY;
				break;
			case BUTTON_TYPE_MEDIA_RECORD: 
				currentKey = TVKeyEnum.KEY_REC;
				break;
			case BUTTON_TYPE_MEDIA_STOP: 
				currentKey = TVKeyEnum.KEY_STOP;
				break;
			case BUTTON_TYPE_MEDIA_SUBT: 
				currentKey = TVKeyEnum.KEY_CAPTION;
				break;
			case BUTTON_TYPE_NUM_0: 
				currentKey = TVKeyEnum.KEY_0;
				break;
			case BUTTON_TYPE_NUM_1: 
				currentKey = TVKeyEnum.KEY_1;
				break;
			case BUTTON_TYPE_NUM_2: 
				currentKey = TVKeyEnum.KEY_2;
				break;
			case BUTTON_TYPE_NUM_3: 
				currentKey = TVKeyEnum.KEY_3;
				break;
			case BUTTON_TYPE_NUM_4: 
				currentKey = TVKeyEnum.KEY_4;
				break;
			case BUTTON_TYPE_NUM_5: 
				currentKey = TVKeyEnum.KEY_5;
				break;
			case BUTTON_TYPE_NUM_6: 
				currentKey = TVKeyEnum.KEY_6;
				break;
			case BUTTON_TYPE_NUM_7: 
				currentKey = TVKeyEnum.KEY_7;
				break;
			case BUTTON_TYPE_NUM_8: 
				currentKey = TVKeyEnum.KEY_8;
				break;
			case BUTTON_TYPE_NUM_9: 
				currentKey = TVKeyEnum.KEY_9;
				break;
			case BUTTON_TYPE_NUM_EPG: 
				currentKey = TVKeyEnum.KEY_GUIDE;
				break;
			case BUTTON_TYPE_NUM_PRECH: 
				currentKey = TVKeyEnum.KEY_PRECH;
				break;
			case BUTTON_TYPE_TOOLBAR_INFO: 
				currentKey = TVKeyEnum.KEY_INFO;
				break;
			case BUTTON_TYPE_TOOLBAR_INTERNET: 
				currentKey = TVKeyEnum.KEY_RSS;
				break;
			case BUTTON_TYPE_TOOLBAR_MUTE: 
				currentKey = TVKeyEnum.KEY_MUTE;
				break;
			case BUTTON_TYPE_TOOLBAR_SOURCE: 
				currentKey = TVKeyEnum.KEY_SOURCE;
				break;
			case BUTTON_TYPE_TOOLBAR_TOOLS: 
				currentKey = TVKeyEnum.KEY_TOOLS;
				break;
			// Widget codes share keys with toolbar and centre buttons, so several types map to
			// KEY_MUTE, KEY_VOLUP, KEY_CHUP and so on.
			case WIDGET_BUTTON_MUTE:
				currentKey = TVKeyEnum.KEY_MUTE;
				break;
			case WIDGET_BUTTON_VOL_PLUS:
				currentKey = TVKeyEnum.KEY_VOLUP;
				break;
			case WIDGET_BUTTON_VOL_MINUS:
				currentKey = TVKeyEnum.KEY_VOLDOWN;
				break;
			case WIDGET_BUTTON_CH_PLUS:
				currentKey = TVKeyEnum.KEY_CHUP;
				break;
			case WIDGET_BUTTON_CH_MINUS:
				currentKey = TVKeyEnum.KEY_CHDOWN;
				break;
			// From here the second set reuses first-set keys; BUTTON_BB_2 maps to KEY_REWIND just
			// like BUTTON_TYPE_MEDIA_FASTBACK.
			case BUTTON_3D_2:
				currentKey = TVKeyEnum.KEY_3D;
				break;
			case BUTTON_A_2:
				currentKey = TVKeyEnum.KEY_RED;
				break;
			case BUTTON_B_2:
				currentKey = TVKeyEnum.KEY_GREEN;
				break;
			case BUTTON_BB_2:
				currentKey = TVKeyEnum.KEY_REWIND;
				break;
			case BUTTON_C_2:
				currentKey = TVKeyEnum.KEY_YELLOW;
				break;
			case BUTTON_MENU_2:
				currentKey = TVKeyEnum.KEY_MENU;
				break;
			case BUTTON_CH_MINUS_2:
				currentKey = TVKeyEnum.KEY_CHDOWN;
				break;
			case BUTTON_CH_PLUS_2:
				currentKey = TVKeyEnum.KEY_CHUP;
				break;
			case BUTTON_D_2:
				currentKey = TVKeyEnum.KEY_CYAN;
				break;
			case BUTTON_EXIT_2:
				currentKey = TVKeyEnum.KEY_EXIT;
				break;
			case BUTTON_FF_2:
				currentKey = TVKeyEnum.KEY_FF;
				break;
			case BUTTON_INFO_2:
				currentKey = TVKeyEnum.KEY_INFO;
				break;
			case BUTTON_MEDIA_2:
				currentKey = TVKeyEnum.KEY_W_LINK;
				break;
			case BUTTON_MTS_2:
				currentKey = TVKeyEnum.KEY_MTS;
				break;
			case BUTTON_MUTE_2:
				currentKey = TVKeyEnum.KEY_MUTE;
				break;
			case BUTTON_NET_2:
				currentKey = TVKeyEnum.KEY_RSS;
				break;
			case BUTTON_PAUSE_2:
				currentKey = TVKeyEnum.KEY_PAUSE;
				break;
			case BUTTON_PLAY_2:
				currentKey = TVKeyEnum.KEY_PLAY;
				break;
			case BUTTON_REC_2:
				currentKey = TVKeyEnum.KEY_REC;
				break;
			case BUTTON_RETURN_2:
				currentKey = TVKeyEnum.KEY_RETURN;
				break;
			case BUTTON_SOURCE_2:
				currentKey = TVKeyEnum.KEY_SOURCE;
				break;
			case BUTTON_STOP_2:
				currentKey = TVKeyEnum.KEY_STOP;
				break;
			case BUTTON_SUBTITLE_2:
				currentKey = TVKeyEnum.KEY_CAPTION;
				break;
			case BUTTON_TOOLS_2:
				currentKey = TVKeyEnum.KEY_TOOLS;
				break;
		}
		
		return currentKey;
	}
	
	/**
	 * Runs for every short tap: starts the fade, vibrates for 50 ms when allowed, then calls the
	 * listener. invalidate only schedules a redraw, so on the UI thread the listener runs before
	 * the first faded frame is drawn.
	 */
	private void animateClick() {
		// Setting the flag during a running fade keeps currentAlpha, so the fade carries on rather
		// than restarting at 255.
		isAnimationEnabled = true;

		// Asks for a new layout pass; the measured size comes from _Image, which does not change
		// here, so the size stays the same.
		this.requestLayout();
		invalidate();
		
		// vibrate if allowed
		if (allowVibration) {
			// The vibrator service is looked up on every tap rather than kept in a field.
			Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
	        // Without the VIBRATE permission, vibrate throws SecurityException; it is caught and
	        // printed, and execution continues to raiseButtonEvent so the key is still sent.
	        try {
	            vibrator.vibrate(50);
	        } catch (SecurityException e) {
	            e.printStackTrace();
	        }
		}
		
		// raise onButtonClick event
		this.raiseButtonEvent();
	}
	
	/**
	 * Replaces any earlier listener; passing null stops events but not the fade or the vibration.
	 */
	public void setOnButtonClickedEventListener(OnButtonClickedEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Sends this view together with the key for currentButtonType; it does nothing when no
	 * listener is set or the type has no case. Each case matches getCurrentTVKeyEnum, and the
	 * order of cases has no effect on which one runs.
	 */
	private void raiseButtonEvent() {
		if (listener != null) {
			switch (currentButtonType)
			{
				case BUTTON_TYPE_CENTER_CHDOWN: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHDOWN);
					break;
				case BUTTON_TYPE_CENTER_CHUP: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHUP);
					break;
				case BUTTON_TYPE_CENTER_DOWN: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_DOWN);
					break;
				case BUTTON_TYPE_CENTER_LEFT: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_LEFT);
					break;
				case BUTTON_TYPE_CENTER_MENU:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MENU);
					break;
				case BUTTON_TYPE_CENTER_OK: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_ENTER);
					break;
				case BUTTON_TYPE_CENTER_RETURN: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RETURN);
					break;
				case BUTTON_TYPE_CENTER_RIGHT: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RIGHT);
					break;
				case BUTTON_TYPE_CENTER_UP: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_UP);
					break;
				case BUTTON_TYPE_CENTER_VOLDOWN: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_VOLDOWN);
					break;
				case BUTTON_TYPE_CENTER_VOLUP: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_VOLUP);
					break;
				case BUTTON_TYPE_MEDIA_3D: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PANNEL_CHDOWN);
					break;
				case BUTTON_TYPE_MEDIA_A: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RED);
					break;
				case BUTTON_TYPE_MEDIA_B: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_GREEN);
					break;
				case BUTTON_TYPE_MEDIA_C: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_YELLOW);
					break;
				case BUTTON_TYPE_MEDIA_D: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CYAN);
					break;
				case BUTTON_TYPE_MEDIA_EXIT: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_EXIT);
					break;
				case BUTTON_TYPE_MEDIA_FASTBACK: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_REWIND);
					break;
				case BUTTON_TYPE_MEDIA_FASTFOW: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_FF);
					break;
				case BUTTON_TYPE_MEDIA_MEDIA: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_W_LINK);
					break;
				case BUTTON_TYPE_MEDIA_MTS: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MTS);
					break;
				case BUTTON_TYPE_MEDIA_PAUSE: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PAUSE);
					break;
				case BUTTON_TYPE_MEDIA_PLAY: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PLAY);
					break;
				case BUTTON_TYPE_MEDIA_RECORD: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_REC);
					break;
				case BUTTON_TYPE_MEDIA_STOP: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_STOP);
					break;
				case BUTTON_TYPE_MEDIA_SUBT: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CAPTION);
					break;
				case BUTTON_TYPE_NUM_0: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_0);
					break;
				case BUTTON_TYPE_NUM_1: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_1);
					break;
				case BUTTON_TYPE_NUM_2: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_2);
					break;
				case BUTTON_TYPE_NUM_3: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_3);
					break;
				case BUTTON_TYPE_NUM_4: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_4);
					break;
				case BUTTON_TYPE_NUM_5: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_5);
					break;
				case BUTTON_TYPE_NUM_6: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_6);
					break;
				case BUTTON_TYPE_NUM_7: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_7);
					break;
				case BUTTON_TYPE_NUM_8: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_8);
					break;
				case BUTTON_TYPE_NUM_9: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_9);
					break;
				case BUTTON_TYPE_NUM_EPG: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_GUIDE);
					break;
				case BUTTON_TYPE_NUM_PRECH: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PRECH);
					break;
				case BUTTON_TYPE_TOOLBAR_INFO: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_INFO);
					break;
				case BUTTON_TYPE_TOOLBAR_INTERNET: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RSS);
					break;
				case BUTTON_TYPE_TOOLBAR_MUTE: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MUTE);
					break;
				case BUTTON_TYPE_TOOLBAR_SOURCE: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_SOURCE);
					break;
				case BUTTON_TYPE_TOOLBAR_TOOLS: 
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_TOOLS);
					break;
				
				// Widget types send the same keys as the toolbar mute and the centre volume and
				// channel buttons.
				case WIDGET_BUTTON_MUTE:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MUTE);
					break;
				case WIDGET_BUTTON_VOL_PLUS:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_VOLUP);
					break;
				case WIDGET_BUTTON_VOL_MINUS:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_VOLDOWN);
					break;
				case WIDGET_BUTTON_CH_PLUS:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHUP);
					break;
								
				case BUTTON_3D_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_3D);
					break;
				case BUTTON_A_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RED);
					break;
				case BUTTON_B_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_GREEN);
					break;
				case BUTTON_BB_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_REWIND);
					break;
				case BUTTON_C_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_YELLOW);
					break;
				case BUTTON_MENU_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MENU);
					break;
				case BUTTON_CH_MINUS_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHDOWN);
					break;
				case BUTTON_CH_PLUS_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHUP);
					break;
				case BUTTON_D_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CYAN);
					break;
				case BUTTON_EXIT_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_EXIT);
					break;
				case BUTTON_FF_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_FF);
					break;
				case BUTTON_INFO_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_INFO);
					break;
				case BUTTON_MEDIA_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_W_LINK);
					break;
				case BUTTON_MTS_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MTS);
					break;
				case BUTTON_MUTE_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_MUTE);
					break;
				case BUTTON_NET_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RSS);
					break;
				case BUTTON_PAUSE_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PAUSE);
					break;
				case BUTTON_PLAY_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_PLAY);
					break;
				case BUTTON_REC_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_REC);
					break;
				case BUTTON_RETURN_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_RETURN);
					break;
				case BUTTON_SOURCE_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_SOURCE);
					break;
				case BUTTON_STOP_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_STOP);
					break;
				case BUTTON_SUBTITLE_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CAPTION);
					break;
				case BUTTON_TOOLS_2:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_TOOLS);
					break;
				
				// The channel-down widget case sits after the second set; its position in the
				// switch does not change the result.
				case WIDGET_BUTTON_CH_MINUS:
					listener.OnButtonClickedEventListener(this, TVKeyEnum.KEY_CHDOWN);
					break;
			}
		}
	}
	
	/**
	 * Decodes the drawable for currentButtonType, preferring the _pink resource when currentTheme
	 * contains "Pink", then keeps a copy scaled by scaleFactor in _Image. The match is
	 * case-sensitive, so a theme containing only "pink" gets the default images.
	 */
	private void loadBitmap() {
		Bitmap b = null;
		
		switch (currentButtonType)
		{
			case BUTTON_TYPE_CENTER_CHDOWN: 
				// indexOf gives -1 when the substring is absent, so > -1 means "Pink" appears
				// anywhere in currentTheme.
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterchminus_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterchminus);
				break;
			case BUTTON_TYPE_CENTER_CHUP: 
				if(currentTheme.indexOf("Pink") > -1) 
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterchplus_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterchplus);
				break;
			case BUTTON_TYPE_CENTER_DOWN: 
				// Arrow buttons have one image for every theme.
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterarrowdown);
				break;
			case BUTTON_TYPE_CENTER_LEFT: 
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterarrowleft);
				break;
			case BUTTON_TYPE_CENTER_MENU:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncentermenu_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncentermenu);
				break;
			case BUTTON_TYPE_CENTER_OK: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btn_ok_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btn_ok);
				break;
			case BUTTON_TYPE_CENTER_RETURN: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterreturn_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterreturn);
				break;
			case BUTTON_TYPE_CENTER_RIGHT: 
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterarrowright);
				break;
			case BUTTON_TYPE_CENTER_UP: 
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterarrowup);
				break;
			case BUTTON_TYPE_CENTER_VOLDOWN: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncentervolminus_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncentervolminus);
				break;
			case BUTTON_TYPE_CENTER_VOLUP: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncentervolplus_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncentervolplus);
				break;
			case BUTTON_TYPE_MEDIA_3D: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmedia3d_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmedia3d);
				break;
			case BUTTON_TYPE_MEDIA_A: 
				// Lettered buttons A to D have no theme check and always load the same image.
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediaa);
				break;
			case BUTTON_TYPE_MEDIA_B: 
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediab);
				break;
			case BUTTON_TYPE_MEDIA_C: 
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediac);
				break;
			case BUTTON_TYPE_MEDIA_D: 
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediad);
				break;
			case BUTTON_TYPE_MEDIA_EXIT: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediaexit_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediaexit);
				break;
			case BUTTON_TYPE_MEDIA_FASTBACK: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediabb_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediabb);
				break;
			case BUTTON_TYPE_MEDIA_FASTFOW: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediaff_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediaff);
				break;
			case BUTTON_TYPE_MEDIA_MEDIA: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediamedia_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediabutton);
				break;
			case BUTTON_TYPE_MEDIA_MTS: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediamts_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediamts);
				break;
			case BUTTON_TYPE_MEDIA_PAUSE: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediapause_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediapause);
				break;
			case BUTTON_TYPE_MEDIA_PLAY: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediaplay_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediaplay);
				break;
			case BUTTON_TYPE_MEDIA_RECORD: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediarec_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediarec);
				break;
			case BUTTON_TYPE_MEDIA_STOP: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediastop_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediastop);
				break;
			case BUTTON_TYPE_MEDIA_SUBT: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediasubt_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmediasubt);
				break;
			case BUTTON_TYPE_NUM_0: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum00_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum00);
				break;
			case BUTTON_TYPE_NUM_1: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum01_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum01);
				break;
			case BUTTON_TYPE_NUM_2: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum02_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum02);
				break;
			case BUTTON_TYPE_NUM_3: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum03_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum03);
				break;
			case BUTTON_TYPE_NUM_4: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum04_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum04);
				break;
			case BUTTON_TYPE_NUM_5: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum05_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum05);
				break;
			case BUTTON_TYPE_NUM_6: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum06_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum06);
				break;
			case BUTTON_TYPE_NUM_7: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum07_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum07);
				break;
			case BUTTON_TYPE_NUM_8: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum08_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum08);
				break;
			case BUTTON_TYPE_NUM_9: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum09_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnum09);
				break;
			case BUTTON_TYPE_NUM_EPG: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnumepg_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnumepg);
				break;
			case BUTTON_TYPE_NUM_PRECH: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnumpre_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnumpre);
				break;
			case BUTTON_TYPE_TOOLBAR_INFO: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarinfo_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarinfo);
				break;
			case BUTTON_TYPE_TOOLBAR_INTERNET: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarnet_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarnet);
				break;
			case BUTTON_TYPE_TOOLBAR_MUTE: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarmute_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarmute);
				break;
			case BUTTON_TYPE_TOOLBAR_SOURCE: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarsource_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbarsource);
				break;
			case BUTTON_TYPE_TOOLBAR_TOOLS: 
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbartools_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbartools);
				break;
				
			// Widget types always load the widget drawables whatever the theme.
			case WIDGET_BUTTON_CH_MINUS:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.widget_ch_minus);
				break;
			case WIDGET_BUTTON_CH_PLUS:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.widget_ch_plus);
				break;	
			case WIDGET_BUTTON_MUTE:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.widget_mute);
				break;
			case WIDGET_BUTTON_VOL_MINUS:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.widget_vol_minus);
				break;
			case WIDGET_BUTTON_VOL_PLUS:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.widget_vol_plus);
				break;	
				
			case BUTTON_3D_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btn3d2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btn3d2);
				break;	
			case BUTTON_A_2:
				// Lettered buttons of the second set also ignore the theme.
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btna2);
				break;
			case BUTTON_B_2:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btnb2);
				break;
			case BUTTON_BB_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbb2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnbb2);
				break;
			case BUTTON_C_2:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btnc2);
				break;
			case BUTTON_MENU_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenter_menu2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btncenter_menu2);
				break;
			case BUTTON_CH_MINUS_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnchminus2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnchminus2);
				break;
			case BUTTON_CH_PLUS_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnchplus2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnchplus2);
				break;
			case BUTTON_D_2:
				b = BitmapFactory.decodeResource(getResources(), R.drawable.btnd2);
				break;
			case BUTTON_EXIT_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnexit2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnexit2);
				break;
			case BUTTON_FF_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnff2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnff2);
				break;
			case BUTTON_INFO_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btninfo2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btninfo2);
				break;
			case BUTTON_MEDIA_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmedia2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmedia2);
				break;
			case BUTTON_MTS_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmts2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmts2);
				break;						
			case BUTTON_MUTE_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmute2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnmute2);
				break;
			case BUTTON_NET_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnet2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnnet2);
				break;							
			case BUTTON_PAUSE_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnpause2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnpause2);
				break;
			case BUTTON_PLAY_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnplay2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnplay2);
				break;							
			case BUTTON_REC_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnrec2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnrec2);
				break;
			case BUTTON_RETURN_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnreturn2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnreturn2);
				break;
			case BUTTON_SOURCE_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnsource2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnsource2);
				break;							
			case BUTTON_STOP_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnstop2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnstop2);
				break;
			case BUTTON_SUBTITLE_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnsubt2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btnsubt2);
				break;							
			case BUTTON_TOOLS_2:
				if(currentTheme.indexOf("Pink") > -1)
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btntools2_pink);
				else
					b = BitmapFactory.decodeResource(getResources(), R.drawable.btntools2);
				break;
		}
		
		// Get calculated scale matrix
		Matrix m = new Matrix();
		// The same factor on both axes keeps the aspect ratio; 1.23 turns a 100 by 60 drawable
		// into about 123 by 74.
		m.postScale(scaleFactor, scaleFactor);
		
		// Apply stretching
		if (b != null) {
			// With the matrix and filter set to true, createBitmap resamples the whole source with
			// smoothing; when b is null _Image is left unset and stays null.
			_Image = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both measurements use the scaled bitmap as the preferred size, so scaleFactor sets the
		// button's layout size unless the parent fixes it.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
	/**
	 * Draws only _Image and never calls ImageView's onDraw, so a src drawable set on this view is
	 * not shown.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// A new Paint each frame starts fully opaque, so only fade frames are drawn translucent.
		Paint p = new Paint();
		p.setAntiAlias(true);

		if (isAnimationEnabled) {
			// Fade trace: successive frames use alpha 255, 245 and so on down to 15 over 25
			// frames; on the 26th call the value 5 is set, the decrement gives -5, so alpha
			// returns to 255 and the fade ends with an opaque frame.
			p.setAlpha(currentAlpha);
			currentAlpha = currentAlpha - 10;
			// Uses <= rather than == because steps of 10 from 255 never hit 0 exactly.
			if (currentAlpha <= 0) {
				p.setAlpha(255);
				currentAlpha = 255;
				isAnimationEnabled = false;
			}
		}
		
		// Draws at the view's top-left corner at the bitmap's scaled size, whatever size the view
		// was measured to.
		if (_Image != null) canvas.drawBitmap(_Image, 0, 0, p);
		
		if (isAnimationEnabled) {
			// Asks for the next frame only while the fade runs; the loop stops after the 26th draw
			// clears the flag.
			invalidate();
		}
	}
	
	private int measureWidth(int measureSpec) {
		// Width of the scaled bitmap, or 0 when no bitmap was loaded.
		int preferred = _Image == null ? 0 : _Image.getWidth();
		return getMeasurement(measureSpec, preferred);
	}
	
	private int measureHeight(int measureSpec) {
        int preferred = _Image == null ? 0 : _Image.getHeight();
        return getMeasurement(measureSpec, preferred);
    }
	
	/**
	 * Resolves one measure spec against the preferred bitmap size, with the same rule for width
	 * and height.
	 */
	private int getMeasurement(int measureSpec, int preferred) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;

		switch (MeasureSpec.getMode(measureSpec)) {
			// The preferred size is ignored here, so the view may be larger or smaller than the
			// bitmap drawn in it.
			case MeasureSpec.EXACTLY:
				// This means the width of this view has been given.
				measurement = specSize;
				break;
			// Example: preferred 123 under AT_MOST 100 gives 100, while preferred 80 under the
			// same limit gives 80.
			case MeasureSpec.AT_MOST:
				// Take the minimum of the preferred size and what
				// we were told to be.
				measurement = Math.min(preferred, specSize);
				break;
			// UNSPECIFIED lands here: the parent sets no limit, so the bitmap size is used as is.
			default:
				measurement = preferred;
				break;
		}

		return measurement;
	}

}
