/*
 * Lets the user view and edit the app's stored preferences, writing each change straight back
 * through `SettingUtils`. `onCreate` first binds the views and fills the three spinners from
 * string-array resources. It then copies stored values into the controls with `loadSettings`, and
 * only after that attaches the listeners in `initControlEvents`. Because of that order, setting
 * the loaded values on the checkboxes and nickname field does not write them back, toggle receiver
 * components or open the widget dialog. The call and SMS checkboxes also enable or disable
 * broadcast receiver components. The options menu offers a full reset that clears every setting
 * and ends the process.
 */
package com.ElvoVia.Paid.GUI;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

public class Settings extends BaseActivity
{
	private EditText txtNickName;
	private Button btnClearTVAddress;
	private CheckBox cbSmartBackNavigation;
	private CheckBox cbAllowVibration;
	private CheckBox cbAllowCallPhoneServer;
	private CheckBox cbAllowSMSPhoneServer;
	private CheckBox cbDisableKeyGuard;
	private CheckBox cbAllowHardwareKeys;
	private CheckBox cbShowTVNameInWidget;
	private CheckBox cbCallNotifyOnlySilent;
	private TextView currentTVAddress;
	
	private Spinner spinnerTheme;
	private Spinner spinnerVolCtrlSens;
	private Spinner spinnerNetworkSpeed;
	private ArrayAdapter<CharSequence> adapterTheme; 
	private ArrayAdapter<CharSequence> adapterVolCtrlSens; 
	private ArrayAdapter<CharSequence> adapterNetworkSpeed; 
	
	/**
	 * Reordering `loadSettings` after `initControlEvents` would make every loaded checkbox value
	 * fire its listener, re-saving settings and showing the widget restart dialog on each opening.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);
		
		initControls();
		
		InitHeader();
		loadSettings();
		initControlEvents();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item ID 0 here is the value `onOptionsItemSelected` matches in its `case 0`.
		menu.add(0, 0, 0, getResources().getString(R.string.app_menu_reset)).setIcon(android.R.drawable.ic_menu_revert);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			case 0:
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.app_menu_reset_dialog_title));
				builder.setMessage(getResources().getString(R.string.app_menu_reset_dialog_content));
				
				// The dialog cannot be dismissed with back or an outside tap; the user must pick
				// yes or no.
				builder.setCancelable(false);
				builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_yes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{						
						SettingUtils.clearAllSettings(Settings.this);
						// Ends this app's process right after the clear, so no in-memory state
						// outlives the wiped settings.
						android.os.Process.killProcess(android.os.Process.myPid());						
					}
				});

				// A null listener makes "no" simply dismiss the dialog.
				builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_no), null);
				
				builder.show();
				
				break;
		}
		return false;
	}
	
	/**
	 * Empty, so the call made after clearing the TV address shows nothing on this screen.
	 */
	@Override
	public void CreateFindTVAlertDialog()
	{
		//Do nothing
	}
	
	private void initControls()
	{
		btnClearTVAddress = findViewById(R.id.btnClearTVAddress);
		currentTVAddress = findViewById(R.id.txtTvAddress);
		cbSmartBackNavigation = findViewById(R.id.cbSmartBackNavigation);
		cbAllowVibration = findViewById(R.id.cbAllowVibration);
		cbAllowCallPhoneServer = findViewById(R.id.cbAllowCallPhoneServer);
		cbAllowSMSPhoneServer = findViewById(R.id.cbAllowSMSPhoneServer);
		cbDisableKeyGuard = findViewById(R.id.cbDisableKeyGuard);
		cbAllowHardwareKeys = findViewById(R.id.cbAllowHardwareKeys);
		txtNickName = findViewById(R.id.txtNickName);
		cbShowTVNameInWidget = findViewById(R.id.cbShowTVNameInWidget);
		cbCallNotifyOnlySilent = findViewById(R.id.cbCallNotifyOnlySilent);
		
		spinnerTheme = findViewById(R.id.spinnerTheme);
		// Spinner items are the array's display strings, and those same strings are what gets
		// stored. `loadSettings` maps a stored value back to a position with `getPosition`, which
		// returns -1 when the text matches no entry.
		adapterTheme = ArrayAdapter.createFromResource(this, R.array.theme_array, android.R.layout.simple_spinner_item);
		adapterTheme.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTheme.setAdapter(adapterTheme);
		
		spinnerVolCtrlSens = findViewById(R.id.spinnerVolCtrlSensitive);
		adapterVolCtrlSens = ArrayAdapter.createFromResource(this, R.array.valsensitive_array, android.R.layout.simple_spinner_item);
		adapterVolCtrlSens.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerVolCtrlSens.setAdapter(adapterVolCtrlSens);
		
		spinnerNetworkSpeed = findViewById(R.id.spinnerNetworkSpeed);
		adapterNetworkSpeed = ArrayAdapter.createFromResource(this, R.array.array_networkspeed, android.R.layout.simple_spinner_item);
		adapterNetworkSpeed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerNetworkSpeed.setAdapter(adapterNetworkSpeed);	
	}

	private void initControlEvents()
	{
		txtNickName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int after,int count) {}
		 
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Only the exact strings "" and " " are replaced; a value such as two spaces is
				// stored as typed. `setText("Somebody")` fires this watcher again, and that second
				// pass takes the else branch and stores "Somebody" a second time. It then stops,
				// because the text is no longer empty.
				if (s.toString().equals(" ") || s.toString().equals(""))
				{
					txtNickName.setText("Somebody");
					SettingUtils.SetSettingValue(getApplicationContext(), SettingKeyEnum.NOTIFICATION_SENDER_NAME, "Somebody");
				} 
				else 
				{
					SettingUtils.SetSettingValue(getApplicationContext(), SettingKeyEnum.NOTIFICATION_SENDER_NAME, s.toString());
				}
			}
		});
		
		btnClearTVAddress.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The stored address is blanked first, then the other TV settings are cleared and
				// the on-screen address emptied.
				SettingUtils.SetSettingValue(v.getContext(), SettingKeyEnum.SmartTVIpAddress, "");
				SettingUtils.clearTVSettings(v.getContext());
				currentTVAddress.setText("");
				CreateFindTVAlertDialog();
			}
		});
		
		spinnerTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) 
			{
			// The catch absorbs a null `selectedView`, in which case no theme value is saved.
			try {
				SettingUtils.SetSettingValue(selectedView.getContext(), SettingKeyEnum.Theme, (String)parentView.getItemAtPosition(position));
			} catch (NullPointerException nullPointerException) {}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parentView) {}});
		
		spinnerVolCtrlSens.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) 
			{
				// Does the same job as the try/catch in the other two spinners: a null view or
				// parent skips saving.
				if (selectedView != null && parentView != null)
				{
					// The cast assumes the resource array yields `String` items.
					SettingUtils.SetSettingValue(selectedView.getContext(), SettingKeyEnum.VolControlSensitivity, (String)parentView.getItemAtPosition(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}});
		
		spinnerNetworkSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) 
			{
	            try {
	            	SettingUtils.SetSettingValue(selectedView.getContext(), SettingKeyEnum.NetworkSpeed, (String)parentView.getItemAtPosition(position));
	            } catch (NullPointerException nullPointerException) {}
	        }
	
	        @Override
	        public void onNothingSelected(AdapterView<?> parentView) {}
		});
		
		cbSmartBackNavigation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.SmartBackNavigation, IsChecked);
			}
		});
		
		cbAllowVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.AllowVibration, IsChecked);
			}
		});
		
		cbAllowCallPhoneServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.PHONE_SERVER_CALL, IsChecked);
				
				// The checkbox state also decides whether the system may deliver broadcasts to the
				// call receiver. `DONT_KILL_APP` keeps the package running while the component
				// state changes.
				int callReceiverSetting = (IsChecked ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
				ComponentName callReceiver = new ComponentName(Settings.this, IncommingCallReciever.class);
				getPackageManager().setComponentEnabledSetting(callReceiver, callReceiverSetting, PackageManager.DONT_KILL_APP);
			}
		});
		
		cbAllowSMSPhoneServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.PHONE_SERVER_SMS, IsChecked);
				
				// Mirrors the call receiver handling above, for the SMS receiver component.
				int smsReceiverSetting = (IsChecked ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
				ComponentName smsReceiver = new ComponentName(Settings.this, IncommingSMSReciever.class);
				getPackageManager().setComponentEnabledSetting(smsReceiver, smsReceiverSetting, PackageManager.DONT_KILL_APP);
			}
		});
		
		cbDisableKeyGuard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.ALLOW_LOCK_KEY_GUARD, IsChecked);
			}
		});
		
		cbAllowHardwareKeys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.ALLOW_HARDWARE_BUTTONS, IsChecked);
			}
		});
		
		cbShowTVNameInWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.ALLOW_TV_NAME_IN_WIDGET, IsChecked);
				// The dialog opens on every toggle by the user, because this listener is attached
				// only after the stored value is loaded.
				displayRestarWidgetMessage();
			}
		});
		
		cbCallNotifyOnlySilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean IsChecked) 
			{
				SettingUtils.SetSettingValueBoolean(v.getContext(), SettingKeyEnum.TV_NOTIFICATION_ONLY_IN_SILENT_MODE, IsChecked);
			}
		});
	}
	
	public void displayRestarWidgetMessage()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_settings_dialog_restart_widget_title));
		builder.setMessage(getResources().getString(R.string.app_settings_dialog_restart_widget_desc));
		builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_ok), null);
		
		builder.show();		
	}
	
	private void loadSettings()
	{
		// Values are read through the application context, not the activity. The spinner values
		// must match array entries exactly to be reselected.
		String settingIP = SettingUtils.GetSettingValue(getApplicationContext(), SettingKeyEnum.SmartTVIpAddress);
		String settingTheme = SettingUtils.GetSettingValue(getApplicationContext(), SettingKeyEnum.Theme);
		String settingVolCtrlSense = SettingUtils.GetSettingValue(getApplicationContext(), SettingKeyEnum.VolControlSensitivity);
		String settingNetworkSpeed = SettingUtils.GetSettingValue(getApplicationContext(), SettingKeyEnum.NetworkSpeed);
		// `setChecked` unboxes these `Boolean` results, so each getter must return non-null or
		// loading fails.
		Boolean settingSmartBackNav = SettingUtils.GetSettingBoolValue(getApplicationContext(), SettingKeyEnum.SmartBackNavigation);
		Boolean settingAllowVibration = SettingUtils.GetSettingBoolValue(getApplicationContext(), SettingKeyEnum.AllowVibration);
		Boolean settingAllowCallServer = SettingUtils.phoneServerCallIsEnabled(getApplicationContext());
		Boolean settingAllowSMSServer = SettingUtils.phoneServerSMSIsEnabled(getApplicationContext());
		Boolean settingAllowKeyGuardLock = SettingUtils.keyguardLockIsEnabled(getApplicationContext());
		Boolean settingAllowHardwareButtons = SettingUtils.hardwareButtonIsEnabled(getApplicationContext());
		Boolean settingDisplayPhoneNameInWidget = SettingUtils.displayTVNameInWidget(getApplicationContext());
		Boolean settingTVNotificationOnlyInSilentMode = SettingUtils.getTVNotificationOnlyInSilentModeSetting(getApplicationContext());

		
		currentTVAddress.setText(settingIP);
		spinnerTheme.setSelection(adapterTheme.getPosition(settingTheme));
		spinnerVolCtrlSens.setSelection(adapterVolCtrlSens.getPosition(settingVolCtrlSense));
		spinnerNetworkSpeed.setSelection(adapterNetworkSpeed.getPosition(settingNetworkSpeed));
		
		cbSmartBackNavigation.setChecked(settingSmartBackNav);
		cbAllowVibration.setChecked(settingAllowVibration);
		cbAllowCallPhoneServer.setChecked(settingAllowCallServer);
		cbAllowSMSPhoneServer.setChecked(settingAllowSMSServer);
		cbDisableKeyGuard.setChecked(settingAllowKeyGuardLock);
		cbAllowHardwareKeys.setChecked(settingAllowHardwareButtons);
		cbShowTVNameInWidget.setChecked(settingDisplayPhoneNameInWidget);
		cbCallNotifyOnlySilent.setChecked(settingTVNotificationOnlyInSilentMode);
		
		// Set before the text watcher is attached, so loading the nickname does not trigger the
		// empty-name replacement or a save.
		txtNickName.setText(SettingUtils.getNotificationSenderName(getApplicationContext()));
	}
}
