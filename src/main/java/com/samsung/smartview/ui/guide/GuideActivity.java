/*
 * Shows a guide screen whose connect button opens device discovery with the remote auto-show
 * option turned off. onCreate wires the button's listener and font and builds the exit task that
 * the back handler runs.
 */
package com.samsung.smartview.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ElvoVia.Paid.R;
import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity;

import java.util.logging.Logger;

import unnamed.CompanionPreferences;
import unnamed.DeviceEventListener;
import unnamed.FontProvider;

public class GuideActivity extends CompanionActivityNew implements
		DeviceEventListener {

	private static final String logTag = GuideActivity.class.getSimpleName();

	protected View.OnClickListener connectClickListener;



	protected CompanionPreferences preferences;

	private Runnable exitTask;

	private boolean backPressedOnce = false;

	private final Logger logger = Logger.getLogger(GuideActivity.class
			.getName());

	/**
	 * Passes false under the "EnableAutoShowRemote" key; finish is not called here, so this
	 * activity stays on the back stack beneath discovery.
	 */
	private void openDeviceDiscovery() {
		Intent i = new Intent(GuideActivity.this, DeviceDiscoveryActivity.class);
		i.putExtra("EnableAutoShowRemote", false);
		startActivity(i);
		overridePendingTransition(R.anim.activity_fade_in,
				R.anim.activity_fade_out);
	}

	/**
	 * Clicks from any view other than btn_connect are ignored.
	 */
	protected void onConnectClicked(View view) {
		if (view.getId() == R.id.btn_connect) {
			openDeviceDiscovery();
		}
	}

	@Override
	public void onBackPressed() {
		// The exit task is posted on every press, before the flag is checked. The first press only
		// sets backPressedOnce, and later presses also run the default back handling.
		runOnUiThread(exitTask);
		if (!backPressedOnce) {
			backPressedOnce = true;
			return;
		} else if (backPressedOnce) {
			super.onBackPressed();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide_activity);

		connectClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onConnectClicked(view);
			}
		};

		// The layout must hold btn_connect as a Button, since the same view is cast for the
		// typeface.
		findViewById(R.id.btn_connect).setOnClickListener(connectClickListener);
		((Button) findViewById(R.id.btn_connect))
				.setTypeface(FontProvider.getLightTypeface());

		preferences = CompanionPreferences.getInstance(this);

		// Built in onCreate, so onBackPressed depends on onCreate having run before any back
		// press.
		exitTask = new Runnable() {
			@Override
			public void run() {
				finish();
				overridePendingTransition(R.anim.activity_fade_in,
						R.anim.activity_fade_out);
			}
		};

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
