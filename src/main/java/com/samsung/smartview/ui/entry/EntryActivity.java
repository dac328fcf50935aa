/*
 * Decides the first screen after launch from the device details saved in preferences. onCreate
 * loads the stored values. onStart then opens the main screen at once when year, UDN and IP are
 * all present; otherwise it posts a task that calls launchGuideActivity after two seconds. That
 * method picks the guide only while the coach flag is set and no IP is stored, and the init screen
 * otherwise.
 */
package com.samsung.smartview.ui.entry;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ElvoVia.Paid.GUI.ActivityNewMain2017;
import com.ElvoVia.Paid.GUI.InitScreen;
import com.ElvoVia.Paid.R;
import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;
import com.samsung.smartview.ui.guide.GuideActivity;

import java.util.Calendar;
import java.util.logging.Logger;

import unnamed.CompanionPreferences;
import unnamed.Device2;
import unnamed.DeviceEvent;
import unnamed.DeviceEventListener;

public class EntryActivity extends CompanionActivityNew implements DeviceEventListener {



	private static final String logTag = EntryActivity.class.getSimpleName();
	private CompanionPreferences preferences;
	private String lastConnectedUdn;
	private String lastConnectedIp;
	private String lastConnectedModel;
	private String lastConnectedYear;
	private String lastConnectedName;
	private boolean hasLaunched = false;
	private Handler launchHandler;
	private AlertDialog.Builder dialogBuilder;

	  private View.OnClickListener clickListener;


	private final Logger logger = Logger
			.getLogger(EntryActivity.class.getName());

	/**
	 * finish() removes the entry screen from the back stack, and the fade transition is applied
	 * after both calls.
	 */
	protected void launchMainActivity() {
		logger.entering(logTag, "launchMultiMediaActivity");
		Intent intent = new Intent(this, ActivityNewMain2017.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_fade_in,
				R.anim.activity_fade_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// For request code 100, any result other than RESULT_OK, including a cancel, falls back to
		// the guide or init choice; other codes are ignored.
		switch (requestCode) {
			case 100:
				if(resultCode != RESULT_OK)
					launchGuideActivity();
				else
					launchMainActivity();
				break;


			default:break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		logger.entering(logTag, "onStart");
		Calendar.getInstance();
		// One missing value among year, UDN and IP is enough to take the delayed path. For
		// example, a stored UDN and IP with a null year still waits 2000 ms and then runs
		// launchGuideActivity.
		if (this.lastConnectedYear == null) {
			scheduleLaunch(2000);
		} else if (this.lastConnectedUdn == null) {
			scheduleLaunch(2000);
		} else if (this.lastConnectedIp == null) {
			scheduleLaunch(2000);
		}else {
			launchMainActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.entry_activity);
		this.launchHandler = new Handler();
		this.clickListener = this.marketClickListener;
		this.delayedLaunchTask = new Runnable() {
			public void run() {
				launchGuideActivity();
			}
		};
		this.fallbackTask = new Runnable() {
			public void run() {
			}
		};
		this.preferences = CompanionPreferences.getInstance(this);
		this.lastConnectedUdn = this.preferences.getLastConnectedUdn();
		this.lastConnectedIp = this.preferences.getLastConnectedIp();
		this.lastConnectedName = this.preferences.getLastConnectedName();
		this.lastConnectedModel = this.preferences.getLastConnectedModel();
		this.lastConnectedYear = this.preferences.getLastConnectedYear();
		this.dialogBuilder = new AlertDialog.Builder(this);
	}

	final void launchGuideActivity() {
		logger.entering(logTag, "launchGuideActivity");
		// The coach flag is cleared before the guide starts, so the guide appears once per set
		// flag. With a stored IP the init screen is chosen even if the flag is still set.
		if (CompanionPreferences.getInstance(this).shouldShowCoach()
				&& CompanionPreferences.getInstance(this)
				.getLastConnectedIp() == null) {
			CompanionPreferences.getInstance(this).setShowCoach(false);
			Intent i = new Intent(this, GuideActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.activity_fade_in,
					R.anim.activity_fade_out);
			finish();
		} else {

			Intent i = new Intent(this, InitScreen.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.activity_fade_in,
					R.anim.activity_fade_out);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	private View.OnClickListener marketClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Only the positive button opens the store page; every click, positive or not, then
			// finishes the activity.
			if (view.getId() == R.id.common_message_dialog_btn_positive) {
				EntryActivity.this.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=com.ElvoVia.Paid")));
			}

			EntryActivity.this.finish();
		}
	};
	private Runnable delayedLaunchTask;



	@Override
	public void onDestroy() {
		this.logger.entering(logTag, "onDestroy");
		// Removing the callback stops a launch scheduled in onStart from starting another screen
		// after this one is destroyed.
		this.launchHandler.removeCallbacks(this.delayedLaunchTask);

		super.onDestroy();
	}

	@Override
	public void onDeviceEvent(Device2 device, DeviceEvent event) {

	}

	private Runnable fallbackTask;

	/**
	 * Uses the handler and runnable created in onCreate. The same runnable instance is posted each
	 * time, so the removeCallbacks call in onDestroy matches it.
	 */
	private void scheduleLaunch(final long delayMillis) {
			this.launchHandler.postDelayed(this.delayedLaunchTask, delayMillis);

	}


}
