package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ElvoVia.LGRemote.AuthRequest;
import com.ElvoVia.LGRemote.LGTVManager;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.GraphicUtils;
import com.ElvoVia.Paid.Utils.ModalWindowIcon;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

/**
 * Lists the TVs found by AdvancedTVFinderBackgroundTask and saves the one the user picks as the
 * app's device. Non-LG TVs are saved as soon as the user confirms. LG TVs first get a code prompt
 * that repeats until the TV accepts the code.
 */
public class DeviceFinder extends Activity implements AdapterView.OnItemClickListener {

	protected LGTVManager lgManager;
	protected AdvancedTVFinderBackgroundTask tvFinderBackgroundTask;
	protected float pixelScale;
 	protected PopupWindow currentPopup;
 	protected String authKeyRequestStatus;
 	protected String pinCode;
 	protected MyApp app;
 	protected ProgressDialog dialog;
 	protected TVListAdapter tvListAdapter;
 	protected ArrayList<SmartTVSmallObject> currentTVs;
 	
	protected TextView txtDeviceFinderCaption;
	protected ProgressBar progressBarDeviceFinder;
	protected ListView listTVDevices;
 	
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		//  call super
		super.onCreate(savedInstanceState);
 		
		//  StrictMode permit all operations on this thread
		StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		// A thread policy covers the whole main thread, not only this activity. The AuthRequest
		// calls in the dialog click handlers below run on this thread under this relaxed policy.
		StrictMode.setThreadPolicy(tp);
		
		//  make main global application accessible
		app = (MyApp)getApplication();
		
		//  hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//  get keyguard setting
		if (SettingUtils.keyguardLockIsEnabled(this)) {
			//  disable keyguard lock screen
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);	
		}
		
		//  set application layout
		setContentView(R.layout.activity_device_finder);
		
		//  calculate density pixels
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		pixelScale = metrics.density;
		
		//  init LG tv manager
		lgManager = new LGTVManager();
		
		//  layout
		dialog = new ProgressDialog(this);
		// Not cancelable, so the user cannot back out of the search. The same dialog is shown
		// again on refresh and is handed to every search task.
		dialog.setCancelable(false);
		
		//  fall back to generic message if formatting with the network name fails
		try {
			dialog.setMessage(getResources().getString(R.string.app_devicefinder_searching, this.getNetworkName()));
		} catch (UnknownFormatConversionException exp) {
			// This fallback string takes no network name argument.
			dialog.setMessage(getResources().getString(R.string.app_devicefinder_searching2));
		}
		dialog.show();
		
		//  init list view resources
		currentTVs = new ArrayList<SmartTVSmallObject>();
 		// The adapter is built over currentTVs itself, so rows the task adds through the adapter
 		// also end up in currentTVs.
 		tvListAdapter = new TVListAdapter(this, R.layout.listview_device_finder, currentTVs);
 		
 		//  get reference to ui components
 		txtDeviceFinderCaption = findViewById(R.id.txtDeviceFinderCaption);
 		progressBarDeviceFinder = findViewById(R.id.progressBarDeviceFinder);
 		listTVDevices = findViewById(R.id.listTVDevices);
 		
 		//  reference list view unterlying adapter and set list view item click
 		listTVDevices.setAdapter(tvListAdapter);
 		listTVDevices.setOnItemClickListener(this);
 		
 		//  init background async
 		tvFinderBackgroundTask = new AdvancedTVFinderBackgroundTask(this, 
 				progressBarDeviceFinder, 
 				tvListAdapter,  
 				dialog, 
 				txtDeviceFinderCaption, 
 				lgManager);
 		
 		//  start task
 		tvFinderBackgroundTask.execute();
 	}
 	
 	/**
 	 * Unsupported TVs only get an error window. Everything else, including a null item, goes to
 	 * the confirmation alert.
 	 */
 	@Override
 	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 		//  get selected tv from given position
 		SmartTVSmallObject tv = tvListAdapter.getItem(position);
 		
 		//  check if tv is supported
 		if (tv != null && !tv.isSupported()) {
 			//  error modal window
 			ShowAppError(getResources().getString(R.string.app_devicefinder_notsupporteddevice));
 		}
 		else {
 			//  show alert for activating device
 			ShowAlert(tv);
 		}
 	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//  allow user to search more
		MenuItem refreshBtn = menu.add(0, 0, 0, getResources().getString(R.string.app_menu_refresh));
		// The item id 0 given to menu.add is the id that onOptionsItemSelected matches in case 0.
		refreshBtn.setIcon(android.R.drawable.ic_menu_search);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//  check for user selected refresh
		switch (item.getItemId()) {
		case 0:	
			// start background task to search
 			progressBarDeviceFinder.setProgress(0);
 			txtDeviceFinderCaption.setText(getResources().getString(R.string.app_devicefinder_searching_status));
 			// A new task is built below because an AsyncTask instance can execute only once. The
 			// adapter, dialog, caption and LG manager are reused from onCreate.
 			dialog.show();
 			
 			//  init background async
 			tvFinderBackgroundTask = new AdvancedTVFinderBackgroundTask(this, 
 					progressBarDeviceFinder, 
 					tvListAdapter,  
 					dialog, 
 					txtDeviceFinderCaption, 
 					lgManager);
 			
 			//  start task
 			tvFinderBackgroundTask.execute();
 			break;
 		default:
		}
        return false;
    }
 	
 	/**
 	 * Asks whether to make the selected TV the default. Choosing no only closes the alert, so the
 	 * finder stays open.
 	 */
 	public void ShowAlert(SmartTVSmallObject selectedDevice) {
 		 //  show alert for setting device as default device
 		AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		
 		//  set title
 		builder.setTitle(getResources().getString(R.string.app_devicefinder_dialog_setactive_title));
 		
 		//  set content
 		builder.setMessage (getResources().getString(R.string.app_devicefinder_dialog_setactive_content));
 		
 		//  set icon
 		builder.setIcon(GraphicUtils.getModalWindowIcon(this.getResources(), ModalWindowIcon.Notification));
 		
 		//  yes button
 		builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_yes), new DialogInterface.OnClickListener()
 		{
 			public void onClick(DialogInterface dialog, int id)
 			{
 				// Non-LG TVs are stored right away. LG TVs first request an auth key and then show
 				// the code prompt, which matches the prompt text asking for the code shown on the
 				// TV.
 				if (!selectedDevice.isLG()) {
 					//  save tv
 					saveDevice(selectedDevice);
 					
 					//  reload application tv
 					app.reloadSmartTV();
 					
 					//  close activity
 					finish();
 				}
 				else {
 					//  init auth
 					authKeyRequestStatus = AuthRequest.requestAuthKey(selectedDevice.getLGTVInfo());
 					
 					//  perform authentication with LG device
 					authenticateLGDevice(selectedDevice);
 				}
 					
 			}
 		});

 		//  no button
 		builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_no), null);

 		//  show alert
 		builder.show();
 	}

 	/**
 	 * Stores the TV as the app's device, then records its IP address in the recent TV list.
 	 */
 	private void saveDevice(SmartTVSmallObject selectedDevice)
 	{
 		 SettingUtils.saveDevice(this, selectedDevice);
 		 
 		 //  put into list
 		 SettingUtils.addTVToRecentTVList(selectedDevice.getIpAddress(), this);
 	}

 	//  list view adapter
 	public class TVListAdapter extends ArrayAdapter<SmartTVSmallObject> {
 		/**
 		 * This is the same list object passed to super, so getView reads exactly the rows the
 		 * ArrayAdapter holds.
 		 */
 		private ArrayList<SmartTVSmallObject> items;

 		public TVListAdapter(Context context, int textViewResourceId, ArrayList<SmartTVSmallObject> items) {
 			super(context, textViewResourceId, items);
 			this.items = items;
 		}

 		//  override get view method to return custom list view items
 		@Override
 		public View getView(int position, View convertView, ViewGroup parent) {
 			// convertView is reused when the list supplies one. A row is only inflated when there
 			// is no view to recycle.
 			View v = convertView;
 			if (v == null) {
 				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 				v = vi.inflate(R.layout.listview_device_finder, null);
 			}
 			SmartTVSmallObject tv = items.get(position);
 			if (tv != null) {
 				//  set listitem values
 				CheckBox deviceListItem_Checkbox = v.findViewById(R.id.deviceListItem_Checkbox);
 				TextView deviceListItem_DeviceName = v.findViewById(R.id.deviceListItem_DeviceName);
 				TextView deviceListItem_IPAddress = v.findViewById(R.id.deviceListItem_IPAddress);
 				if (deviceListItem_Checkbox != null) {
 					//  set active state
 					deviceListItem_Checkbox.setChecked(tv.isActive());
 				}
 				if (deviceListItem_DeviceName != null) {
 					//  set tv name (model name)
 					deviceListItem_DeviceName.setText(tv.getModel());
 				}
 				if (deviceListItem_IPAddress != null) {
 					//  set ip address
 					deviceListItem_IPAddress.setText(tv.getIpAddress());
 				}
 			}
 			return v;
 		}
 	}

 	//  authToLG Dialog
 	private void authenticateLGDevice(final SmartTVSmallObject device) {
 		//  Instantiate View creation service
 		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
 		
 		//  get view instance
 		final View flattedView = layoutInflater.inflate(R.layout.dialog_enter_pin, null, false); 
 		
 		//  Get popup controlls
 		final TextView lblNotificationDialog = flattedView.findViewById(R.id.lblNotificationDialog);
 		final Button btnNotificationDialog = flattedView.findViewById(R.id.btnNotificationDialog);
 		
 		//  Set dialog message
 		lblNotificationDialog.setText("Please enter the code displayed on your TV");
 		
 		//  Put Event to the Button
 		btnNotificationDialog.setOnClickListener(new View.OnClickListener() {
 			// The inflated view outlives the dismissed popup, so the entered code can still be
 			// read after dismiss().
 			public void onClick(View v) {
 				//  Close popup window
 				currentPopup.dismiss();
 				
 				//  Read entered code and authenticate
 				final EditText txtNotificationDialog = flattedView.findViewById(R.id.txtNotificationDialog);
 				final String userInput = txtNotificationDialog.getText().toString(); 
 				performDeviceAuthentication(device, userInput);
 			}
 		});
 		
 		// Create popup window
 		currentPopup = new PopupWindow(flattedView, Math.round(260*pixelScale), Math.round(200*pixelScale), true); 
 		// The popup is 260 x 200 dp scaled by pixelScale; at density 1.5 that is 390 x 300 px. It
 		// is focusable so the code field can take keyboard input. Each call replaces currentPopup.
 		currentPopup.showAtLocation(flattedView, Gravity.CENTER, 0, 0);
 	}
 	
 	/**
 	 * Sends the entered code to the TV's IP address. The code is kept only when the returned
 	 * session is not a rejection.
 	 */
 	private void performDeviceAuthentication(SmartTVSmallObject device, String authUserInput) {
 		//  get session key 
 		String session = AuthRequest.requestAuthSession(device.getIpAddress(), authUserInput); 
 		
 		//  authenticate this application and its access
 		if (session.equals("401") || session.equals("Unauthorized")) {
 			// A "401" or "Unauthorized" reply requests a new key and reopens the prompt. There is
 			// no retry limit; the loop ends only on success or when the user leaves the popup.
 			authKeyRequestStatus = AuthRequest.requestAuthKey(device.getLGTVInfo());
 			authenticateLGDevice(device);
 		} else {
 			// The session and auth key are set before saveDevice, so the stored device already
 			// carries the accepted code.
 			app.setLGAuthSession(session);
 			
 			//  store entered code as auth key
 			device.setAuthKey(authUserInput);
 			
 			//  save tv
 			saveDevice(device);
 			
 			//  reload application tv
 			app.reloadSmartTV();
 			
 			//  finish own activity
 			finish();
 		}
 	}

 	//  Error Window Implementation
 	public void ShowAppError(String msg)
 	{
 		//  create dialog
 		AlertDialog.Builder builder = new AlertDialog.Builder(this);

 		//  set title
 		builder.setTitle(getResources().getString(R.string.app_dialog_title_error));

 		//  set messagetext
 		builder.setMessage(msg);

 		//  is cancelable not possible
 		builder.setCancelable(false);

 		//  set error icon
 		builder.setIcon(GraphicUtils.getModalWindowIcon(this.getResources(), ModalWindowIcon.Error));

 		//  set OK button
 		builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_ok), null);

 		//  show dialog
 		builder.show();
 	}
 	
 	/**
 	 * Returns null when there is no connection info, and "Unknown" when reading the Wi-Fi state
 	 * throws.
 	 */
 	public String getNetworkName() { 
 		String ssid = null; 
 		try { 
 			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
 			WifiInfo myWifiInfo = wifiManager.getConnectionInfo(); 
 			if (myWifiInfo != null){ 
 				ssid = myWifiInfo.getSSID(); 
 			} 
 		} 
 		catch (Exception ex){ 
 			ex.printStackTrace();
 			ssid = "Unknown"; 
 		} 
 		return ssid; 
 	} 
}
