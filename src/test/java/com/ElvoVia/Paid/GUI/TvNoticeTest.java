/*
 * Sends phone events through the call and SMS receivers into SendTVNotificationService and checks
 * what the fake TV's message box logs. setUp runs AsyncTask work inline, reports a connected Wi-Fi
 * network, stores the TV address and registers an in-memory contacts provider holding one contact,
 * so lookups and network checks work without a device. receive() plays the system's part: it calls
 * the receiver, takes the service intent it started and hands it to one shared service instance
 * with a rising start id. The sms and pdu helpers build raw SMS-DELIVER PDUs, so the receivers
 * decode messages as the platform delivers them.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.UpnpService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import faketv.FakeTv;

/** Calls and messages reach the fake TV's message box: receiver, contacts, SendTVNotificationService. */
@RunWith(RobolectricTestRunner.class)
public class TvNoticeTest {

    private Application app;
    private FakeTv tv;
    /**
     * Created on first use and kept for the test, so successive intents reach the same service
     * instance as they would on a device.
     */
    private SendTVNotificationService service;
    /**
     * Incremented before each start, so the first start id is 1 and every id is distinct.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops services started earlier in this process, so getNextStartedService returns only
        // what this test's receivers start.
        shadowOf(app).clearStartedServices();
        // The receivers' lookups run at once, so that what they start can be followed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Reports a connected Wi-Fi network to any code that checks connectivity before sending.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingUtils.SetSettingValue(app, SettingKeyEnum.SmartTVIpAddress, "127.0.0.1");
        // Registers Contacts under the real contacts authority, so ContactsContract URIs resolve
        // to the in-memory table.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContentValues anna = new ContentValues();
        anna.put(ContactsContract.Data.DISPLAY_NAME, "Anna Smith");
        // The stored number is longer than the one dialled in the tests; the name checks below
        // rely on the receivers matching the short number against this one.
        anna.put(ContactsContract.Data.DATA1, "+495551234");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, anna);
    }

    @After
    public void tearDown() {
        if (tv != null) tv.stop();
    }

    @Test
    public void aRingingCallFromAContactShowsTheNameAndNumber() throws Exception {
        tv = FakeTv.start("UE40F6400", "2013", "--messagebox");
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.PHONE_SERVER_CALL, true);
        receive(new IncommingCallReciever(), ringing("5551234"));
        assertTrue(tv.awaitLog("MESSAGE Incoming Call from Anna Smith (5551234)", 20000));
        // A withheld number names no contact.
        receive(new IncommingCallReciever(), ringing(""));
        // The empty number gives an empty name and shows Unknown in place of the number, hence the
        // double space.
        assertTrue(tv.awaitLog("MESSAGE Incoming Call from  (Unknown)", 20000));
    }

    @Test
    public void anSmsShowsTheSenderAndBody() throws Exception {
        tv = FakeTv.start("UE40F6400", "2013", "--messagebox");
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.PHONE_SERVER_SMS, true);
        IncommingSMSReciever receiver = new IncommingSMSReciever();
        receive(receiver, sms("5551234", "See you at eight"));
        assertTrue(tv.awaitLog("MESSAGE SMS from Anna Smith (5551234): See you at eight", 20000));
        // The system hands each SMS to the same receiver; a long message comes in parts.
        receive(receiver, sms("5550000", "See you ", "at nine"));
        assertTrue(tv.awaitLog("MESSAGE SMS from Unknown (5550000): See you at nine", 20000));
        // A blank message is not shown.
        receiver.onReceive(app, sms("5551234", " "));
        shadowOf(Looper.getMainLooper()).idle();
        // A body that is only whitespace starts no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void noticesSwitchedOffSendNothing() throws Exception {
        tv = FakeTv.start("UE40F6400", "2013", "--messagebox");
        // Calls are shown, messages are not.
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.PHONE_SERVER_CALL, true);
        // SMS notices are off, yet receive() still finds the service started, so the message is
        // dropped after the receiver, not by it.
        receive(new IncommingSMSReciever(), sms("5551234", "Not for the TV"));
        receive(new IncommingCallReciever(), ringing("5550000"));
        // The service takes one intent after the other: the call's arrival follows the message's turn.
        assertTrue(tv.awaitLog("MESSAGE Incoming Call from Unknown (5550000)", 20000));
        // Exactly one MESSAGE line, the call's; an SMS notice would make it two.
        assertEquals(1, tv.log().stream().filter(e -> e.startsWith("MESSAGE")).count());
    }

    @Test
    public void displayPhoneActionShowsAnSms() throws Exception {
        tv = FakeTv.start("UE40F6400", "2013", "--messagebox");
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.PHONE_SERVER_SMS, true);
        // The activity takes the action type, number, contact name and body from these extras
        // instead of from a broadcast.
        Robolectric.buildActivity(DisplayPhoneAction.class, new Intent(app, DisplayPhoneAction.class).putExtra("ACTION_TYPE", "SMS")
                .putExtra("PHONE_NUMBER", "5551234").putExtra("PHONE_CONTACT", "Anna Smith").putExtra("SMS_BODY", "Late")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tv.awaitLog("MESSAGE SMS from Anna Smith (5551234): Late", 20000));
    }

    @Test
    public void displayPhoneActionStopsItsSearchWhenNoMessageBoxAnswers() throws Exception {
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.PHONE_SERVER_CALL, true);
        DisplayPhoneAction action = Robolectric.buildActivity(DisplayPhoneAction.class,
                new Intent(app, DisplayPhoneAction.class).putExtra("ACTION_TYPE", "CALL")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The private UPnP service is read to watch whether its router is still running.
        UpnpService upnp = ReflectionHelpers.getField(action, "upnpService");
        assertTrue(upnp.getRouter().isEnabled());
        // No TV is started, so nothing answers; after ten seconds of looper time the router must
        // be disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(upnp.getRouter().isEnabled());
    }

    @Test
    public void broadcastsWithoutStateOrPdusAreIgnored() {
        // A phone-state intent without EXTRA_STATE, and an SMS intent without pdus, must start
        // nothing.
        new IncommingCallReciever().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        new IncommingSMSReciever().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Hands intent to receiver and the intent it starts to the one service, as the system would. */
    private void receive(BroadcastReceiver receiver, Intent intent) {
        receiver.onReceive(app, intent);
        // Runs what onReceive posted; with the inline executor from setUp, any service start has
        // happened by now.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SendTVNotificationService.class.getName(), started.getComponent().getClassName());
        if (service == null) service = Robolectric.setupService(SendTVNotificationService.class);
        // Flags are 0; only the start id changes between calls.
        service.onStartCommand(started, 0, ++startId);
    }

    private static Intent ringing(String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private static Intent sms(String from, String... parts) {
        // Each part becomes its own PDU from the same sender, and the array goes in the pdus extra
        // with the 3gpp format.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", Arrays.stream(parts).map(part -> pdu(from, part)).toArray()).putExtra("format", "3gpp");
    }

    /** A GSM SMS-DELIVER PDU from a national number with a UCS-2 body. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0); // no service centre
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: 7 for a seven-digit sender.
        out.write(from.length());
        out.write(0x81);
        // Digits are packed two per byte, low digit first, with F padding an odd count: 5551234
        // becomes 5551234F, written as 0x55, 0x15, 0x32, 0xF4.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        out.write(0); // protocol
        out.write(0x08); // UCS-2
        // Seven fixed bytes fill the timestamp field that comes before the body length.
        byte[] time = {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        out.write(time, 0, time.length);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length byte counts octets, two per character: the 16-character body in
        // anSmsShowsTheSenderAndBody gives 32.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** The phone's contacts: one data table that runs the receivers' SQL. */
    public static class Contacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            // Column names equal ContactsContract.Data.DISPLAY_NAME and DATA1, so inserts and the
            // receivers' queries map onto them directly.
            db.execSQL("CREATE TABLE data (display_name TEXT, data1 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: every query runs on the data table with the caller's projection,
            // selection, arguments and order.
            return db.query("data", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri rather than one carrying the new row id.
            db.insert("data", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
