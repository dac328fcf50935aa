/*
 * Relays an incoming call or SMS to a TV on the local network as a UPnP message. The static
 * starters pack the number, contact name and SMS body into an intent, and onHandleIntent, on the
 * service's worker thread, checks the silent-mode and per-kind settings, copies the extras into
 * fields and checks that the configured TV address answers. SendNotification then, only over
 * connected Wi-Fi, starts a jUPnP stack and searches. The registry listener sends an AddMessage,
 * built from those fields, to each discovered device offering the message box service. A latch
 * lets the worker thread wait until the first send completes or the search time runs out, and then
 * the stack is shut down.
 */
package com.ElvoVia.Paid.GUI;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SendTVNotificationService extends IntentService {
	/**
	 * Created anew by each SendNotification call and read by the listener's callbacks to reach the
	 * control point.
	 */
	private UpnpService upnpService;
    /**
     * These request fields are written by onHandleIntent, normalized by SendNotification before
     * the search, and read by the listener when a device is added.
     */
    private String phone_number="";
    private String phone_display_name="";
    private String sms_message="";
    private Boolean isCall=false;
    /** Counted down when the message has been sent, or its sending has failed. */
    private CountDownLatch messageDone;
    /** How long a TV has to answer the search and take the message. */
    private static final int SEARCH_SECONDS = 10;
    /**
     * Action strings that onHandleIntent matches to tell a call request from an SMS request.
     */
    private static final String ACTION_Display_Call = "com.ElvoVia.GUI.action.ACTION_Display_Call";
    private static final String ACTION_Display_SMS = "com.ElvoVia.GUI.action.ACTION_Display_SMS";

    /**
     * Extra keys shared by the static starters, which write them, and onHandleIntent, which reads
     * them.
     */
    private static final String EXTRA_PARAM_PHONE_NUMBER = "com.ElvoVia.GUI.extra.EXTRA_PARAM_PHONE_NUMBER";
    private static final String EXTRA_PARAM_PHONE_CONTACT_NAME = "com.ElvoVia.GUI.extra.EXTRA_PARAM_PHONE_CONTACT_NAME";
    private static final String EXTRA_PARAM_SMS_BODY = "com.ElvoVia.GUI.extra.EXTRA_PARAM_SMS_BODY";

    /**
     * Starts this service to perform action DisplayCall with the given parameter. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDisplayCall(Context context, String _phoneNumber, String _contactName) {
        // No SMS body extra is added here, so the handler reads null for it and SendNotification
        // turns that into an empty string.
        Intent intent = new Intent(context, SendTVNotificationService.class);
        intent.setAction(ACTION_Display_Call);
        intent.putExtra(EXTRA_PARAM_PHONE_NUMBER, _phoneNumber);
        intent.putExtra(EXTRA_PARAM_PHONE_CONTACT_NAME, _contactName);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Display SMS with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDisplaySMS(Context context, String _phoneNumber, String _contactName, String _smsBody) {
        Intent intent = new Intent(context, SendTVNotificationService.class);
        intent.setAction(ACTION_Display_SMS);
        intent.putExtra(EXTRA_PARAM_PHONE_NUMBER, _phoneNumber);
        intent.putExtra(EXTRA_PARAM_PHONE_CONTACT_NAME, _contactName);
        intent.putExtra(EXTRA_PARAM_SMS_BODY, _smsBody);
        context.startService(intent);
    }

    /**
     * The name given to the superclass names the worker thread that runs onHandleIntent.
     */
    public SendTVNotificationService() {
        super("SendTVNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            //first check if the tv notifications should be suppressed while the ringer is on
            if (SettingUtils.getTVNotificationOnlyInSilentModeSetting(this)){
                AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                switch (am.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        return;
                    default:
                        break;
                }
            }
            //check if tv notifications are enabled for calls or messages, as Settings switches them
            if (ACTION_Display_Call.equals(action) ? SettingUtils.phoneServerCallIsEnabled(this) : SettingUtils.phoneServerSMSIsEnabled(this)){
                String TVIPAdress = SettingUtils.GetSettingValue(this,SettingKeyEnum.SmartTVIpAddress);
                phone_number= intent.getStringExtra(EXTRA_PARAM_PHONE_NUMBER);
                phone_display_name=intent.getStringExtra(EXTRA_PARAM_PHONE_CONTACT_NAME);
                // For a call intent this extra is absent, so sms_message becomes null here.
                sms_message=intent.getStringExtra(EXTRA_PARAM_SMS_BODY);

                if (ACTION_Display_Call.equals(action)) {
                    Log.d("SendTVNotificationSrv", "Sending incoming call notification to TV...");
                    isCall=true;

                } else if (ACTION_Display_SMS.equals(action)) {
                    isCall=false;
                }
                // The availability check runs synchronously on the worker thread. SendNotification
                // waits for the search to deliver the message, or for the time a TV has to answer.
                boolean isAvailable = CheckTVIsAvailable(TVIPAdress);
                if(isAvailable)
                {
                    // Send notification to the TV using UPnp
                    SendNotification();
                }

            }
            else {
                Log.i("SendTVNotificationSrv", "TV Notifications are not enabled");
            }
        }
    }

    private RegistryListener listener = new RegistryListener() {

        public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        }

        public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
        }

        public void remoteDeviceAdded(Registry registry, final RemoteDevice device) {
            Log.w("DisplayPhoneAction", "Remote Device Added: " + device.getDetails().getFriendlyName());
            // Looks the service up by its namespace and id, and a device without it is skipped
            // with no message and no latch count.
            RemoteService service = device.findService(new ServiceId("samsung.com", "MessageBoxService"));
            if (service != null){
                // The receiver is a pair of single spaces, and only the sender carries the
                // caller's number and name.
                NumberName reciever = new NumberName(" "," ");
                NumberName sender = new NumberName(phone_number,phone_display_name);
                Message currentMessage;
                // isCall picks an incoming-call message, or an SMS message that also carries the
                // body text.
                if (isCall) {
                    currentMessage = new MessageIncomingCall(reciever,sender);
                }
                else{
                    currentMessage = new MessageSMS(reciever,sender,sms_message);
                }
                if (currentMessage!=null) {
                    try {
                        // execute runs the action asynchronously, and the success or failure
                        // callback counts the latch down to release the wait in SendNotification.
                        upnpService.getControlPoint().execute(
                                new AddMessage(service,currentMessage) {
                                    @Override
                                    public void success(ActionInvocation invocation) {
                                        Log.i("DisplayPhoneAction","Message Sent Successfully");
                                        // The first send that completes, whether it succeeds or
                                        // fails, has the whole UPnP stack shut down, so any devices
                                        // found later get no message.
                                        messageDone.countDown();
                                    }

                                    @Override
                                    public void failure(ActionInvocation invocation,
                                                        UpnpResponse operation, String defaultMsg) {
                                        Log.e("DisplayPhoneAction","Message Sending Failed");
                                        messageDone.countDown();
                                    }
                                }
                        );
                    }
                    catch (Exception ex){
                        // If execute itself throws, the latch is not counted down here, so the
                        // wait lasts until another device's send completes or the search time runs
                        // out.
                        ex.printStackTrace();
                    }
                }
            }
        }


        public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
        }

        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        }

        public void localDeviceAdded(Registry registry, LocalDevice device) {
        }

        public void localDeviceRemoved(Registry registry, LocalDevice device) {
        }

        public void beforeShutdown(Registry registry) {
        }

        public void afterShutdown() {
        }
    };

    /**
     * Builds the router from the Wi-Fi and connectivity managers that SendNotification looked up,
     * for the overridden factory method below.
     */
    private AndroidWifiSwitchableRouter createRouter(UpnpServiceConfiguration configuration,
                                                     ProtocolFactory protocolFactory,
                                                     WifiManager wifiManager,
                                                     ConnectivityManager connectivityManager
    ) {
        return new AndroidWifiSwitchableRouter(configuration, protocolFactory, wifiManager, connectivityManager);
    }

    /**
     * The configuration is built from the Wi-Fi manager.
     */
    private AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager);
    }
    private void SendNotification(){

        // Check if wifi is enabled to connect to the TV
        boolean isWifiConnected = false;
        // The null checks come first so that the equals calls below cannot throw.
        if (phone_number==null){
            phone_number="";
        }
        if (phone_display_name==null){
            phone_display_name="";
        }
        if (sms_message==null){
            sms_message="";
        }
        // Example: a null number and a null name become empty, then both become "Unknown", and the
        // next rule blanks the name to " ". A number "555" with no name keeps "555" and gets the
        // name "Unknown".
        if (phone_number.equals("")){
            phone_number="Unknown";
        }
        if (phone_display_name.equals("")){
            phone_display_name="Unknown";
        }
        if (phone_number.equals("Unknown") && phone_display_name.equals("Unknown")){
            phone_display_name=" ";
        }
        final WifiManager wifiManager =
                (WifiManager) getSystemService(Context.WIFI_SERVICE);
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The stack is only started when a Wi-Fi network reports connected, and otherwise the
        // method returns without sending.
        if (connectivityManager!=null) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                isWifiConnected = wifiInfo.isConnected();
            }
            if (isWifiConnected) {

                try {
                    // A fresh latch is needed for each send, because a latch already counted to
                    // zero would not block the await below.
                    messageDone = new CountDownLatch(1);
                    // An anonymous subclass overrides the router factory so that the managers
                    // captured as final locals here reach the router.
                    upnpService = new UpnpServiceImpl(createConfiguration(wifiManager)) {

                        @Override
                        protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
                            Log.d("SendTVNotificationSrv", "Create Router ...");
                            return SendTVNotificationService.this.createRouter(
                                    getConfiguration(),
                                    protocolFactory,
                                    wifiManager,
                                    connectivityManager
                            );
                        }
                    };
                    // startup must run before the registry and control point are used below.
                    upnpService.startup();

                    Log.i("SendTVNotificationSrv", "Adding event listeners to upnpService...");
                    // The listener is attached before the search, so devices that answer the
                    // search are seen when they are added.
                    upnpService.getRegistry().addListener(listener);
                    Log.w("SendTVNotificationSrv", "Searching for devices...");
                    // Send a search message to all devices and see what we can find
                    upnpService.getControlPoint().search();
                    // The stack is shut down once the message is sent, or when no TV has answered
                    // in time.
                    messageDone.await(SEARCH_SECONDS, TimeUnit.SECONDS);
                    // Runs whether the latch was released or the wait timed out, since the return
                    // value of await is ignored.
                    upnpService.shutdown();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    // <editor-fold desc="Ping TV" defaultstate="collapsed">


    /**
     * Check if the TV is available for sending it packages
     * @param tvIPAddress the ip of the tv
     * @return true if available otherwise false
     */
    private boolean CheckTVIsAvailable(String tvIPAddress) {

        // isAvailable stays false unless one of the reachability checks below succeeds.
        InetAddress tv_adress;
        boolean isAvailable=false;
        try {
            // A literal IP address is parsed without a lookup, while a host name is resolved
            // through the name service.
            tv_adress = InetAddress.getByName(tvIPAddress);
            if (tv_adress==null)
                return isAvailable;
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            Log.e("SendTVNotificationSrv", "Cannot find host for IP Address: " + tvIPAddress );

            return false;
        }
        try {

            // The first probe is Java's isReachable with a 500 ms timeout, which may use ICMP or a
            // TCP echo attempt, depending on privileges.
            if (tv_adress.isReachable(500)){
                Log.i("SendTVNotificationSrv", "TV is available" );
                isAvailable=true;
            }

            else {
                // The fallback runs the system ping for a single packet, and an exit code of 0
                // means a reply came back.
                Process tvPingProcess = Runtime.getRuntime().exec("ping -c 1 " + tvIPAddress);
                // waitFor blocks until ping exits, so this fallback has no timeout of its own
                // beyond ping's.
                int returnVal = tvPingProcess.waitFor();
                tvPingProcess.destroy();
                isAvailable = (returnVal == 0);
            }

        } catch (IOException ex) {
            Log.w("DisplayPhoneAction", "An error occurred while pinging the TV Address");
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            Log.w("DisplayPhoneAction", "An error occurred while pinging the TV Address using internal ping");
            ex.printStackTrace();
        }

        return  isAvailable;
    }
    //</editor-fold>
}
