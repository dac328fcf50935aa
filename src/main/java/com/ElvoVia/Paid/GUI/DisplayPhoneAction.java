/*
 * Sends a phone call or SMS alert to the saved TV over UPnP, and shows no screen of its own.
 * onCreate checks the intent, the ringer-mode setting and the call or SMS setting, then starts
 * CheckTVAndSendNotification with the stored TV address. When that background check finds the TV
 * reachable, SendNotification copies the intent extras into fields and starts a UPnP search. The
 * registry listener reads those fields when a device with the message-box service appears and
 * sends it the message.
 */
package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.android.AndroidUpnpServiceConfiguration;
import org.jupnp.android.AndroidWifiSwitchableRouter;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.types.ServiceId;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.registry.RegistryListener;
import org.jupnp.support.messagebox.AddMessage;
import org.jupnp.support.messagebox.model.Message;
import org.jupnp.support.messagebox.model.MessageIncomingCall;
import org.jupnp.support.messagebox.model.MessageSMS;
import org.jupnp.support.messagebox.model.NumberName;
import org.jupnp.transport.Router;

public class DisplayPhoneAction extends Activity {
	/**
	 * Shared by SendNotification, the listener's action callbacks and the delayed shutdown
	 * runnable, which all call shutdown on it.
	 */
	private UpnpService upnpService;
	/**
	 * Set by SendNotification before the search starts and read by the listener when a matching
	 * device is added.
	 */
	private String phone_number = "";
	private String phone_display_name = "";
	private String sms_message = "";
	private Boolean isCall = false;

	/**
	 * Only remoteDeviceAdded does any work; the other callbacks are empty and afterShutdown only
	 * logs.
	 */
	private RegistryListener listener = new RegistryListener() {

		@Override
		public void afterShutdown() {
			System.out.println("Shutdown of registry complete!");
		}

		@Override
		public void beforeShutdown(Registry registry) {
		}

		@Override
		public void localDeviceAdded(Registry registry, LocalDevice device) {
		}

		@Override
		public void localDeviceRemoved(Registry registry, LocalDevice device) {
		}

		@Override
		public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
			// Every remote device reported by the search is checked for this service id; devices
			// without it are ignored.
			RemoteService service = device.findService(new ServiceId(
					"samsung.com", "MessageBoxService"));

			if (service != null) {
				Message currentMessage = null;
				// The receiver is filled with blank strings; only the sender carries the caller's
				// number and name.
				NumberName reciever = new NumberName(" ", " ");
				NumberName sender = new NumberName(phone_number,
						phone_display_name);

				// For calls the message has no body; SMS messages also carry sms_message.
				if (isCall) {
					currentMessage = new MessageIncomingCall(reciever, sender);
				} else {
					currentMessage = new MessageSMS(reciever, sender,
							sms_message);
				}

				if (currentMessage == null)
					finish();

				try {
					// AddMessage runs asynchronously; either reply shuts the stack down and closes
					// the activity, so later devices are not reached.
					upnpService.getControlPoint().execute(
							new AddMessage(service, currentMessage) {
								@Override
								public void success(ActionInvocation invocation) {
									upnpService.shutdown();
									finish();
								}

								@Override
								public void failure(ActionInvocation invocation,
										UpnpResponse operation,
										String defaultMsg) {
									upnpService.shutdown();
									finish();
								}

							});
				} catch (Exception e) {
					// If execute throws, the activity closes and the stack stays up until the
					// delayed shutdown in SendNotification.
					finish();
				}
			}
		}

		@Override
		public void remoteDeviceDiscoveryFailed(Registry registry,
				RemoteDevice device, Exception ex) {

		}

		@Override
		public void remoteDeviceDiscoveryStarted(Registry registry,
				RemoteDevice device) {

		}

		@Override
		public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
		}

		@Override
		public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
		}

	};

	/**
	 * Called from the UpnpServiceImpl override in SendNotification, so the router is given the
	 * Wi-Fi and connectivity managers.
	 */
	private AndroidWifiSwitchableRouter createRouter(
			UpnpServiceConfiguration configuration,
			ProtocolFactory protocolFactory, WifiManager wifiManager,
			ConnectivityManager connectivityManager) {
		return new AndroidWifiSwitchableRouter(configuration, protocolFactory,
				wifiManager, connectivityManager);
	}

	private AndroidUpnpServiceConfiguration createConfiguration(
			WifiManager wifiManager) {
		return new AndroidUpnpServiceConfiguration(wifiManager);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Close if application is under API 8
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			finish();

		// Get intent for action
		Intent currentIntent = getIntent();
		// Each guard returns after finish so the later steps do not run for an intent without an
		// action.
		if (currentIntent == null) {
			finish();
			return;
		}

		String action = currentIntent.getStringExtra("ACTION_TYPE");
		if (action == null) {
			finish();
			return;
		}

		// Only notify if the phone is not in normal ringer mode
		if (SettingUtils.getTVNotificationOnlyInSilentModeSetting(this)) {
			// With the silent-mode-only setting on, only normal ringer mode stops the alert;
			// silent and vibrate modes go on.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			switch (audioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_NORMAL:
				finish();
				return;
			default:
				break;
			}
		}

		// Check if TV notification are enaled
		if ("CALL".equals(action) ? SettingUtils.phoneServerCallIsEnabled(this)
				: SettingUtils.phoneServerSMSIsEnabled(this)) {
			// check if tv is reachable and send the notification
			String TVIPAdress = SettingUtils.GetSettingValue(
					DisplayPhoneAction.this,
					SettingKeyEnum.SmartTVIpAddress);
			// Perform a network operation asynchronously
			new CheckTVAndSendNotification().execute(TVIPAdress);
		}
		
		//  finish process from activity
		finish();
	}

	/**
	 * Extras missing from the intent become empty strings, and empty number or name become
	 * "Unknown". Example: with no number and no contact, both become "Unknown", then the name is
	 * set to a single space so the TV shows only "Unknown" once.
	 */
	private void SendNotification() {
		phone_number = getIntent().getStringExtra("PHONE_NUMBER");
		phone_display_name = getIntent().getStringExtra("PHONE_CONTACT");
		sms_message = getIntent().getStringExtra("SMS_BODY");
		// ACTION_TYPE was checked for null in onCreate; any value other than "CALL" is treated as
		// an SMS.
		isCall = getIntent().getStringExtra("ACTION_TYPE").equals("CALL");

		if (phone_number == null) {
			phone_number = "";
		}

		if (phone_display_name == null) {
			phone_display_name = "";
		}

		if (sms_message == null) {
			sms_message = "";
		}

		// replace empty values
		if (phone_number.equals(""))
			phone_number = "Unknown";
		
		if (phone_display_name.equals(""))
			phone_display_name = "Unknown";
		
		// just show number or phone_display_name
		if (phone_number.equals("Unknown") && phone_display_name.equals("Unknown"))
			phone_display_name = " ";
			
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The UPnP search only starts when the Wi-Fi network reports connected; otherwise nothing
		// is sent.
		if (connectivityManager != null) {// check if has wifi connection
			NetworkInfo networkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isWifiConnected = (networkInfo == null) ? false
					: networkInfo.isConnected();

			if (isWifiConnected) {
				// collect UPnP devices
				try {
					// The anonymous subclass replaces the router factory so the stack uses the
					// Wi-Fi switchable router from createRouter.
					upnpService = new UpnpServiceImpl(
							createConfiguration(wifiManager)) {

						@Override
						protected Router createRouter(
								ProtocolFactory protocolFactory,
								Registry registry) {
							return DisplayPhoneAction.this.createRouter(
									getConfiguration(), protocolFactory,
									wifiManager, connectivityManager);
						}

					};
					// The service must be started before its registry gets the listener and before
					// the search is sent.
					upnpService.startup();

					upnpService.getRegistry().addListener(listener);
					upnpService.getControlPoint().search();
					// The stack is shut down when no TV has taken the message within 10 seconds.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							upnpService.shutdown();
						}
					}, 10000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private class CheckTVAndSendNotification extends
			AsyncTask<String, Void, Boolean> {

		/**
		 * Tries InetAddress.isReachable with a 500 ms timeout first, then falls back to a single
		 * shell ping and counts exit code 0 as reachable. An address that cannot be resolved, or
		 * an I/O or interrupt error, gives false.
		 */
		protected Boolean doInBackground(String... params) {
			String tvIPAddress = params[0];
			Boolean available = false;
			InetAddress tv_adress = null;
			try {
				tv_adress = InetAddress.getByName(tvIPAddress);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}

			if (tv_adress != null) {
				try {
					if (tv_adress.isReachable(500)) {
						available = true;
					} else {
						Runtime runtime = Runtime.getRuntime();
						// use ping command here FOR android Terminal
						Process mIpAddrProcess = runtime.exec("ping -c 1 "
								+ tvIPAddress);
						int mExitValue = mIpAddrProcess.waitFor();
						mIpAddrProcess.destroy();
						if (mExitValue == 0)
							available = true;// Host is reachable
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return available;
		}

		/**
		 * Runs on the UI thread after the check; SendNotification is only called when the TV
		 * answered.
		 */
		protected void onPostExecute(Boolean isAvailable) {
			if (isAvailable) {
				SendNotification();
			}
			finish();

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
