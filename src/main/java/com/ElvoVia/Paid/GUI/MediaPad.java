/*
 * Shows a remote-control page whose buttons and arrow pad send key codes to the current TV. Each
 * RCButton carries its own TVKeyEnum key and reports it through one shared listener, keyHandler.
 * keyHandler forwards the key with the app's auth session and shows a connection error when no TV
 * is set or the send returns false. Touches on the centre arrow image become the four direction
 * keys, followed by an optional short vibration. With smart back navigation on, the back button
 * first sends RETURN to the TV, and a second press within 1.5 seconds closes the page.
 */
package com.ElvoVia.Paid.GUI;

import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.ElvoVia.Paid.GUIComponent.CenterArrowImageContainerView;
import com.ElvoVia.Paid.GUIComponent.OnButtonClickedEventListener;
import com.ElvoVia.Paid.GUIComponent.OnCenterImageTouchListener;
import com.ElvoVia.Paid.GUIComponent.RCButton;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

public class MediaPad extends BaseActivity {

	private CenterArrowImageContainerView centerControlContainer;
	/**
	 * Stores the SystemClock.elapsedRealtime() value, in ms, of the last back press that was
	 * forwarded to the TV. 0 means no press yet, so the first press compares against time since
	 * boot and is forwarded.
	 */
	private long lastPressedBackButton = 0;

	// Runs when this page is created.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Create the page
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media);

		// Set the custom Header of the page.
		InitHeader();

		// Create the event listeners of all buttons on the page.
		initButtonEvents();

		// Reset on each creation so a new page never treats its first back press as the second of
		// a pair.
		lastPressedBackButton = 0;
		centerControlContainer = findViewById(R.id.centerControlContainer);
		// Only the four direction constants map to keys; any other value sends nothing. The
		// vibration still runs, even when no TV is connected.
		centerControlContainer.setOnCenterImageTouchListener(new OnCenterImageTouchListener() {
			@Override
			public void OnCenterImageTouchListener(View v, int Direction) {
				// Unlike keyHandler, arrow presses ignore the send result and show no error when
				// there is no TV.
				if (getCurrentTV() != null) {
					if (Direction == CenterArrowImageContainerView.DIRECTION_DOWN)
						getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_DOWN, app.getAuthSession());
					if (Direction == CenterArrowImageContainerView.DIRECTION_UP)
						getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_UP, app.getAuthSession());
					if (Direction == CenterArrowImageContainerView.DIRECTION_LEFT)
						getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_LEFT, app.getAuthSession());
					if (Direction == CenterArrowImageContainerView.DIRECTION_RIGHT)
						getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_RIGHT, app.getAuthSession());
				}
				vibrate();
			}
		});
	}

	/**
	 * Gives a 50 ms buzz, and only when the vibration setting is on.
	 */
	private void vibrate() {
		if (SettingUtils.isVibratorEnabled(this)) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(50);
		}
	}

	/**
	 * Overrides with an empty body and no super call, so this page does nothing when the base
	 * activity invokes it.
	 */
	@Override
	public void CreateFindTVAlertDialog() {
	}

	/**
	 * Example with the setting on: a press at 10000 ms with the stored value 0 gives 10000 > 1500,
	 * so RETURN is sent, the hint is shown and 10000 is stored. A press at 11200 gives 1200 ≤
	 * 1500, so the page finishes. A press at 12000 instead gives 2000, which forwards RETURN
	 * again.
	 */
	@Override
	public void onBackPressed() {
		if (SettingUtils.GetSettingBoolValue(this, SettingKeyEnum.SmartBackNavigation) == true) {
			String message;
			boolean end = false;
			// The long difference is compared with the double 1500.0, so exactly 1500 ms still
			// counts as a double press.
			if (SystemClock.elapsedRealtime() - lastPressedBackButton <= (1.5 * 1000)) {
				end = true;
			} else {
				end = false;
			}

			if (end == false) {
				if (getCurrentTV() != null)
					getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_RETURN, app.getAuthSession());

				message = getResources().getString(R.string.app_smartbacknavi_message);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				// The timestamp changes only on a forwarded press, so the closing press does not
				// reset the window.
				lastPressedBackButton = SystemClock.elapsedRealtime();
			} else {
				finish();
			}
		} else {
			// With the setting off, back follows the normal activity behaviour and sends nothing
			// to the TV.
			super.onBackPressed();
		}
	}

	/**
	 * Every button below must exist in R.layout.media. A missing id makes findViewById return
	 * null, and the setter call then throws. No button needs its own code because each RCButton
	 * supplies its key to the shared handler.
	 */
	private void initButtonEvents() {
		// remote control first
		RCButton btnToolBarInfo = findViewById(R.id.btnToolBarInfo);
		RCButton btnToolBarInternet = findViewById(R.id.btnToolBarInternet);
		RCButton btnToolBarMute = findViewById(R.id.btnToolBarMute);
		RCButton btnToolBarSource = findViewById(R.id.btnToolBarSource);
		RCButton btnToolBarTools = findViewById(R.id.btnToolBarTools);
		RCButton btnCenterCHDown = findViewById(R.id.btnCenterCHDown);
		RCButton btnCenterCHUp = findViewById(R.id.btnCenterCHUp);
		RCButton btnCenterVolDown = findViewById(R.id.btnCenterVolDown);
		RCButton btnCenterVolUp = findViewById(R.id.btnCenterVolUp);
		RCButton btnCenterDown = findViewById(R.id.btnCenterDown);
		RCButton btnCenterUP = findViewById(R.id.btnCenterUP);
		RCButton btnCenterLeft = findViewById(R.id.btnCenterLeft);
		RCButton btnCenterRight = findViewById(R.id.btnCenterRight);
		RCButton btnCenterOK = findViewById(R.id.btnCenterOK);
		RCButton btnCenterMenu = findViewById(R.id.btnCenterMenu);
		RCButton btnCenterReturn = findViewById(R.id.btnCenterReturn);

		// Media Pad
		RCButton btnMedia3D = findViewById(R.id.btnMedia3D);
		RCButton btnMediaA = findViewById(R.id.btnMediaA);
		RCButton btnMediaB = findViewById(R.id.btnMediaB);
		RCButton btnMediaC = findViewById(R.id.btnMediaC);
		RCButton btnMediaD = findViewById(R.id.btnMediaD);
		RCButton btnMediaExit = findViewById(R.id.btnMediaExit);
		RCButton btnMediaFastBack = findViewById(R.id.btnMediaFastBack);
		RCButton btnMediaFastFF = findViewById(R.id.btnMediaFastFF);
		RCButton btnMediaMedia = findViewById(R.id.btnMediaMedia);
		RCButton btnMediaMTS = findViewById(R.id.btnMediaMTS);
		RCButton btnMediaPause = findViewById(R.id.btnMediaPause);
		RCButton btnMediaPlay = findViewById(R.id.btnMediaPlay);
		RCButton btnMediaRecord = findViewById(R.id.btnMediaRecord);
		RCButton btnMediaStop = findViewById(R.id.btnMediaStop);
		RCButton btnMediaSubt = findViewById(R.id.btnMediaSubt);

		// Assign the Event Listener
		btnToolBarInfo.setOnButtonClickedEventListener(keyHandler);
		btnToolBarInternet.setOnButtonClickedEventListener(keyHandler);
		btnToolBarMute.setOnButtonClickedEventListener(keyHandler);
		btnToolBarSource.setOnButtonClickedEventListener(keyHandler);
		btnToolBarTools.setOnButtonClickedEventListener(keyHandler);
		btnCenterCHDown.setOnButtonClickedEventListener(keyHandler);
		btnCenterCHUp.setOnButtonClickedEventListener(keyHandler);
		btnCenterVolDown.setOnButtonClickedEventListener(keyHandler);
		btnCenterVolUp.setOnButtonClickedEventListener(keyHandler);
		btnCenterDown.setOnButtonClickedEventListener(keyHandler);
		btnCenterUP.setOnButtonClickedEventListener(keyHandler);
		btnCenterLeft.setOnButtonClickedEventListener(keyHandler);
		btnCenterRight.setOnButtonClickedEventListener(keyHandler);
		btnCenterOK.setOnButtonClickedEventListener(keyHandler);
		btnCenterMenu.setOnButtonClickedEventListener(keyHandler);
		btnCenterReturn.setOnButtonClickedEventListener(keyHandler);
		btnMedia3D.setOnButtonClickedEventListener(keyHandler);
		btnMediaA.setOnButtonClickedEventListener(keyHandler);
		btnMediaB.setOnButtonClickedEventListener(keyHandler);
		btnMediaC.setOnButtonClickedEventListener(keyHandler);
		btnMediaD.setOnButtonClickedEventListener(keyHandler);
		btnMediaExit.setOnButtonClickedEventListener(keyHandler);
		btnMediaFastBack.setOnButtonClickedEventListener(keyHandler);
		btnMediaFastFF.setOnButtonClickedEventListener(keyHandler);
		btnMediaMedia.setOnButtonClickedEventListener(keyHandler);
		btnMediaMTS.setOnButtonClickedEventListener(keyHandler);
		btnMediaPause.setOnButtonClickedEventListener(keyHandler);
		btnMediaPlay.setOnButtonClickedEventListener(keyHandler);
		btnMediaRecord.setOnButtonClickedEventListener(keyHandler);
		btnMediaStop.setOnButtonClickedEventListener(keyHandler);
		btnMediaSubt.setOnButtonClickedEventListener(keyHandler);
	}

	/**
	 * Unlike the arrow pad, button presses report failure: one error message covers both a missing
	 * TV and a send that returns false. There is no vibration here.
	 */
	OnButtonClickedEventListener keyHandler = new OnButtonClickedEventListener() {
		@Override
		public void OnButtonClickedEventListener(View v, TVKeyEnum Key) {
			if (getCurrentTV() == null) {
				showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
			} else {
				boolean result = getCurrentTV().sendKeyToCurrentTV(Key, app.getAuthSession());
				if (result == false)
				{
					showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
				}
			}
		}
	};
}
