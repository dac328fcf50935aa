/*
 * Lists notification templates in a grid and sends the chosen one as a UPnP message to every
 * device offering a MessageBoxService. onCreate starts discovery on a background thread while a
 * progress dialog is shown. The thread builds a UpnpServiceImpl, registers the registry listener,
 * then searches. The listener collects matching services into the shared list and dismisses the
 * dialog when a device is added. Tapping a template shows a confirmation; editable templates then
 * open a popup for text before sendNotification runs AddMessage against each collected service.
 * Cancelling the progress dialog or destroying the screen shuts the UPnP service down.
 */
package com.ElvoVia.Paid.GUI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoVia.Paid.GUIComponent.NotificationObject;
import com.ElvoVia.Paid.GUIComponent.NotificationSenderDataAdapter;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.jupnp.transport.Router;

public class SendNotificationScreen extends BaseActivity {

	private RelativeLayout rootContainerInitScreen;
	/**
	 * Assigned on the discovery thread and read by the cancel listener, onDestroy and
	 * sendNotification.
	 */
	private UpnpService upnpService;
	/**
	 * Filled from the UPnP registry callback in remoteDeviceAdded and read in sendNotification.
	 * Each device that offers the service adds one entry; the copy on write lets the UI thread
	 * iterate while a device is added.
	 */
	private List<RemoteService> services = new CopyOnWriteArrayList<RemoteService>();
	/**
	 * Stays up until the listener sees the first remote device or the user cancels it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Pixels per dp, used to size the popup: at density 2.0 the 250×200 dp popup becomes 500×400
	 * px.
	 */
	private float pixelScale;
	/**
	 * Holds the most recent text-input popup so its send button can dismiss it.
	 */
	private PopupWindow currentPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		pixelScale = getResources().getDisplayMetrics().density;

		GridView gridMain = findViewById(R.id.gridMain);

		gridMain.setAdapter(new NotificationSenderDataAdapter(this));

		gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The adapter's items are NotificationObject instances, so the cast follows from
				// NotificationSenderDataAdapter.
				NotificationObject obj = (NotificationObject) parent.getItemAtPosition(position);
				buildConfirmationDialog(obj);
			}
		});

		InitHeader();

		// The first-time dialog appears only while the stored sender name equals the literal
		// "Somebody".
		if (SettingUtils.getNotificationSenderName(this).equals("Somebody")) {
			this.buildFirstTimeUsedDialog();
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(R.string.notification_dialog_loading_message));
		// Cancelling stops discovery. If the thread has not assigned upnpService yet, the
		// exception that follows is printed and swallowed.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				try {
					upnpService.shutdown();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// Shown before discovery starts so it covers the whole search.
		progressDialog.show();

		this.performUPNPSericeDiscovery();
	}

	@Override
	public void CreateFindTVAlertDialog() {
	}

	@Override
	public void onDestroy() {
		// The UPnP stack that the discovery started lives as long as this screen.
		if (upnpService != null)
			upnpService.shutdown();
		super.onDestroy();
	}

	/**
	 * Discovery runs off the UI thread because it creates and starts the whole UPnP stack. Inside
	 * run the order matters: startup, then addListener, then search, so devices answering the
	 * search reach the listener.
	 */
	private void performUPNPSericeDiscovery() {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				final WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

				if (connectivityManager != null)
					connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// The anonymous subclass replaces createRouter so the router is built by this
				// activity's factory method from the Wi-Fi and connectivity managers.
				// getConfiguration() returns the configuration passed to the constructor.
				upnpService = new UpnpServiceImpl(createConfiguration(wifiManager)) {
					@Override
					protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
						return SendNotificationScreen.this.createRouter(getConfiguration(), protocolFactory, wifiManager, connectivityManager);
					}
				};
				upnpService.startup();

				upnpService.getRegistry().addListener(listener);
				upnpService.getControlPoint().search();
			}
		});

		thread.start();
	}

	/**
	 * Yes opens Settings so the user can set a sender name. No just closes the dialog.
	 */
	private void buildFirstTimeUsedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.notification_dialog_setup_name_title));
		builder.setMessage(getResources().getString(R.string.notification_dialog_setup_name_content));
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Intent i = new Intent(SendNotificationScreen.this, Settings.class);
				startActivity(i);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_no), null);
		builder.show();
	}

	private void buildConfirmationDialog(final NotificationObject obj) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.notification_dialog_title));
		builder.setMessage(getResources().getString(R.string.notification_dialog_content));
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// Editable templates collect text in a popup first; the others are sent as soon as
				// Yes is pressed.
				if (obj.isEditable()) {
					final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

					final View flattedView = layoutInflater.inflate(R.layout.dialog_notification, null, false);

					final TextView lblNotificationDialog = flattedView.findViewById(R.id.lblNotificationDialog);
					final Button btnNotificationDialog = flattedView.findViewById(R.id.btnNotificationDialog);
					
					// If the question resource cannot be loaded, the label falls back to the plain
					// text "Notification".
					try{
						lblNotificationDialog.setText(getResources().getString(obj.getDisplayQuestionResourceId()));
					}catch(Exception ex){
						lblNotificationDialog.setText("Notification");
						ex.printStackTrace();
					}
					
					btnNotificationDialog.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {

							currentPopup.dismiss();
							EditText txtNotificationDialog = flattedView.findViewById(R.id.txtNotificationDialog);
							String userInput = txtNotificationDialog.getText().toString();
							sendNotification(obj, userInput);
						}
					});

					// The fourth argument makes the popup focusable, which lets its EditText take
					// keyboard input.
					currentPopup = new PopupWindow(flattedView, Math.round(250 * pixelScale), Math.round(200 * pixelScale), true);
					currentPopup.showAtLocation(flattedView, Gravity.CENTER, 0, 0);

				} else {
					sendNotification(obj, null);
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_no), null);
		builder.show();
	}

	/**
	 * The receiver is blank, and the sender uses obj.getSender() as both number and name. The body
	 * comes from the template and, for editable ones, the user's text. One message object is built
	 * and sent to every collected service.
	 */
	private void sendNotification(NotificationObject obj, String userInput) {

		org.jupnp.support.messagebox.model.NumberName reciever = new org.jupnp.support.messagebox.model.NumberName(" ", " ");
		org.jupnp.support.messagebox.model.NumberName sender = new org.jupnp.support.messagebox.model.NumberName(obj.getSender(), obj.getSender());
		String msgToSend = "";
		if (obj.isEditable()) {
			// A null input becomes one space, so the body is never built from null.
			if (userInput == null)
				userInput = " ";

			try {
				// A custom notification sends the user's text as is; others format it into the body.
				if (obj.getNotificationType() == NotificationObject.NOTIFICATION_CUSTOM)
					msgToSend = userInput;
				else
					msgToSend = getResources().getString(obj.getMessageBodyResourceId(), userInput);
			} catch (Exception e) {
			}
		} else {
			// Non-editable templates send their body resource unchanged and ignore userInput.
			msgToSend = getResources().getString(obj.getMessageBodyResourceId());
		}

		org.jupnp.support.messagebox.model.Message message = new org.jupnp.support.messagebox.model.MessageSMS(reciever, sender, msgToSend);

		// With no services found yet, the loop does nothing and the user gets no feedback.
		for (RemoteService service : services) {
			// execute runs AddMessage through the control point. The result only reaches these
			// callbacks, which log it.
			upnpService.getControlPoint().execute(new AddMessage(service, message) {
				@Override
				public void success(ActionInvocation invocation) {
					Log.e("DisplayPhoneAction", "Message Sent Successfully");
				}

				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					Log.e("DisplayPhoneAction", "Message Sending Failed");
				}
			});
		}
	}

	/**
	 * Kept as a protected factory so a subclass can supply a different router to the discovery
	 * thread.
	 */
	protected AndroidWifiSwitchableRouter createRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, WifiManager wifiManager, ConnectivityManager connectivityManager) {
		return new AndroidWifiSwitchableRouter(configuration, protocolFactory, wifiManager, connectivityManager);
	}

	protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new AndroidUpnpServiceConfiguration(wifiManager);
	}

	/**
	 * Only remoteDeviceAdded changes state. The other callbacks log or do nothing, so removed
	 * devices stay in the services list.
	 */
	RegistryListener listener = new RegistryListener() {
		@Override
		public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
			Log.d("SendNotificationScreen", "remoteDeviceDiscoveryStarted");
		}

		@Override
		public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
			Log.e("SendNotificationScreen", "remoteDeviceDiscoveryFailed");
		}

		@Override
		public void remoteDeviceAdded(Registry registry, RemoteDevice device) {

			Log.e("DisplayPhoneAction", "Remote Device Added: " + device.getDetails().getFriendlyName());

			// Devices without this service id are skipped, but they still dismiss the progress
			// dialog below.
			RemoteService service = device.findService(new ServiceId("samsung.com", "MessageBoxService"));
			if (service != null) {
				services.add(service);
			}

			// Runs for every added device. The first call closes the dialog, even when that device
			// had no matching service.
			progressDialog.dismiss();
		}

		@Override
		public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
		}

		@Override
		public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
		}

		@Override
		public void localDeviceAdded(Registry registry, LocalDevice device) {
		}

		@Override
		public void localDeviceRemoved(Registry registry, LocalDevice device) {
		}

		@Override
		public void beforeShutdown(Registry registry) {
			Log.d("SendNotificationScreen", "beforeShutdown");
		}

		@Override
		public void afterShutdown() {
			Log.d("SendNotificationScreen", "afterShutdown");
		}
	};
}
