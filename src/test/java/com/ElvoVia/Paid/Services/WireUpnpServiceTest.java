/*
 * Runs the app's DLNA media server end to end inside Robolectric. A fake MediaStore provider
 * supplies one video, image and song row, and the server is started and bound the way the sharing
 * screen does it. A separate jUPnP control point then finds the server by searching on the
 * loopback address, browses its ContentDirectory and downloads a file over HTTP. Sharing settings
 * and MediaStore rows are changed between refreshes to check what the tree then offers. A second
 * test sends an incoming-call notice to a fake TV while the server keeps running.
 */
package com.ElvoVia.Paid.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;

import com.ElvoVia.Paid.GUI.SendTVNotificationService;
import com.ElvoVia.Paid.Utils.NetworkUtils;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.android.AndroidUpnpService;
import org.jupnp.android.AndroidUpnpServiceConfiguration;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import faketv.FakeTv;

/** The phone's media shared over DLNA, browsed and fetched by a control point on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WireUpnpServiceTest {

    /**
     * Holds the media files. JUnit deletes the folder after each test, so rows pointing into it
     * are valid within one test only.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private ServiceController<WireUpnpService> server;
    private UpnpService controlPoint;
    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidUpnpService upnp;
    private File video;
    private FakeTv tv;

    /** MediaStore rows by table ("video", "images", "audio"), answered for any projection. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share one map. It
         * therefore outlives a test, and share() writes all three tables again each time.
         */
        static final Map<String, Map<String, Object>> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, so the server gets exactly the columns it
            // asked for. A table with no row, or an unknown table, gives an empty cursor rather
            // than an error.
            MatrixCursor cursor = new MatrixCursor(projection);
            // External MediaStore URIs have the volume as segment 0 and the table (video, images
            // or audio) as segment 1, which is the key looked up here.
            Map<String, Object> row = rows.get(uri.getPathSegments().get(1));
            if (row != null) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Builds one row usable for any table, with every column the server may ask for. DURATION
     * 3723000 ms is 1 h 2 min 3 s, which the video check expects as 1:2:3. SIZE is the file's
     * length when the row is built, so a file must be written before its row is made.
     */
    private static Map<String, Object> row(int id, String title, File file, String mimeType) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.TITLE, title);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.Video.Media.DURATION, 3723000L);
        row.put(MediaStore.Images.Media.DATE_ADDED, 1L);
        row.put(MediaStore.Audio.Media.ALBUM, "Album");
        row.put(MediaStore.Audio.Media.ARTIST, "Band");
        return row;
    }

    @After
    public void stop() {
        // Each piece is checked for null because share() can fail partway and only one test starts
        // a TV. The control point is shut down before the server it talks to is destroyed.
        if (controlPoint != null) controlPoint.shutdown();
        if (server != null) server.destroy();
        if (tv != null) tv.stop();
    }

    /** Shares a video, a song and an image as DLNAServerActivity does; the media server a control point finds. */
    private RemoteDevice share() throws Exception {
        video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), "not really a video, but its bytes".getBytes());
        File image = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // compress writes a real PNG, so the image file is a decodable 4 by 3 picture.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMediaStore.rows.put("video", row(7, "Holiday", video, "video/mp4"));
        FakeMediaStore.rows.put("images", row(9, "Beach", image, "image/png"));
        FakeMediaStore.rows.put("audio", row(5, "Song", tmp.newFile("song.mp3"), "audio/mpeg"));
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // Fails early, before any server starts, if the faked Wi-Fi state does not count as an
        // available network.
        assertTrue(NetworkUtils.networkIsAvailable(app));
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.DLNA_ISSHARED_VIDEO, true);
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.DLNA_ISSHARED_MUSIC, true);
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.DLNA_ISSHARED_IMAGE, true);

        // Started and bound as DLNAServerActivity does; the bound service scans the media.
        Intent intent = new Intent(app, WireUpnpService.class);
        server = Robolectric.buildService(WireUpnpService.class, intent).create().startCommand(0, 1);
        upnp = (AndroidUpnpService) server.get().onBind(intent);
        // refresh picks up the rows and share settings present at this moment; it is called again
        // later after they change.
        upnp.refresh();

        // A second, independent jUPnP stack in the same process acts as the control point that
        // searches for and browses the server.
        controlPoint = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration(null));
        controlPoint.startup();
        return findMediaServer();
    }

    @Test
    public void controlPointBrowsesAndFetchesSharedMedia() throws Exception {
        RemoteDevice device = share();
        assertEquals("127.0.0.1", device.getIdentity().getDescriptorURL().getHost());
        Service directory = device.findService(new UDAServiceType("ContentDirectory"));

        // The root lists three containers, which the browses below use as 1 for video items, 2 for
        // music albums and 3 for image folders.
        assertEquals(3, browse(directory, "0").getContainers().size());
        DIDLContent albums = browse(directory, "2");
        // Album containers are titled from the audio row as ARTIST, a dash, then ALBUM.
        assertEquals("Band - Album", albums.getContainers().get(0).getTitle());
        Item song = browse(directory, albums.getContainers().get(0).getId()).getItems().get(0);
        assertEquals(albums.getContainers().get(0).getId(), song.getParentID());
        Item clip = browse(directory, "1").getItems().get(0);
        assertEquals("Holiday", clip.getTitle());
        assertEquals("1:2:3", clip.getFirstResource().getDuration());
        // A page of one from index 1 of the root is Music alone; a requested count of 0 asks for all.
        DIDLContent page = browse(directory, "0", 1, 1L);
        assertEquals(1, page.getContainers().size());
        assertEquals("2", page.getContainers().get(0).getId());
        assertEquals(1, browse(directory, "1", 0, 0L).getItems().size());
        try (InputStream in = new URL(clip.getFirstResource().getValue()).openStream()) {
            assertEquals(new String(Files.readAllBytes(video.toPath())), new String(in.readAllBytes()));
        }
        try {
            // Only the id in the URL changes, to one with no row; openStream reports the HTTP
            // error as FileNotFoundException.
            new URL(clip.getFirstResource().getValue().replace("video-item-7", "video-item-8")).openStream();
            fail("an unknown item must not be served");
        } catch (FileNotFoundException expected) {
        }
        DIDLContent images = browse(directory, "3");
        assertEquals(1, images.getContainers().size());
        Item photo = browse(directory, images.getContainers().get(0).getId()).getItems().get(0);
        assertEquals("Beach", photo.getTitle());
        assertEquals(images.getContainers().get(0).getId(), photo.getParentID());

        // Videos unshared in the folder selector and the song gone, then Restart.
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.DLNA_ISSHARED_VIDEO, false);
        FakeMediaStore.rows.remove("audio");
        upnp.refresh();
        // With video unshared, the video container is empty. With the audio row gone, the music
        // container stays in the root but counts no children.
        assertTrue(browse(directory, "1").getItems().isEmpty());
        Container music = browse(directory, "0").getContainers().get(1);
        assertEquals("2", music.getId());
        assertEquals(Integer.valueOf(0), music.getChildCount());
    }

    @Test
    public void aCallShownOnTheTvLeavesSharingServed() throws Exception {
        Service directory = share().findService(new UDAServiceType("ContentDirectory"));
        // The fake TV starts after the server is up; the call notice is sent to it at the saved
        // address 127.0.0.1.
        tv = FakeTv.start("UE40F6400", "2013", "--messagebox");
        // ConnectivityManager is set to report a connected Wi-Fi network, separately from the
        // WifiManager info set in share().
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingUtils.SetSettingValue(app, SettingKeyEnum.SmartTVIpAddress, "127.0.0.1");
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.PHONE_SERVER_CALL, true);
        // Cleared so the next started service is the one startActionDisplayCall just started.
        shadowOf(app).clearStartedServices();
        SendTVNotificationService.startActionDisplayCall(app, "5551234", "Anna Smith");
        SendTVNotificationService notice = Robolectric.setupService(SendTVNotificationService.class);
        // Robolectric does not run started services on its own, so the intent the helper started
        // is handed to a service built here.
        notice.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertTrue(tv.awaitLog("MESSAGE Incoming Call from Anna Smith (5551234)", 20000));
        // The notice is done when its UPnP stack has been shut down.
        while (!shadowOf(notice).isStoppedBySelf()) Thread.sleep(20);
        // Browsing still works after the notice's own UPnP stack shuts down, so that shutdown did
        // not take the server with it.
        assertEquals(3, browse(directory, "0").getContainers().size());
    }

    private RemoteDevice findMediaServer() throws InterruptedException {
        // Tries for about ten seconds: 100 rounds with 100 ms sleeps. A search with an MX of 1 s
        // goes out every tenth round, which is once a second; the other rounds only read the
        // registry the responses fill.
        for (int i = 0; i < 100; i++) {
            if (i % 10 == 0) controlPoint.getControlPoint().search(1);
            for (RemoteDevice device : controlPoint.getRegistry().getRemoteDevices()) {
                // The server is chosen by its friendly name, so other UPnP devices seen on the
                // machine are ignored.
                if ("SmartTV Wifi Remote".equals(device.getDetails().getFriendlyName())) return device;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("media server not found on 127.0.0.1");
    }

    private DIDLContent browse(Service directory, String id) {
        return browse(directory, id, 0, null);
    }

    private DIDLContent browse(Service directory, String id, long first, Long max) {
        // One-element arrays let the anonymous callback hand its result and error back to this
        // method.
        DIDLContent[] result = new DIDLContent[1];
        String[] error = new String[1];
        Browse browse = new Browse(directory, id, BrowseFlag.DIRECT_CHILDREN, Browse.CAPS_WILDCARD, first, max) {
            @Override public void received(ActionInvocation invocation, DIDLContent didl) { result[0] = didl; }
            @Override public void updateStatus(Status status) { }
            @Override public void failure(ActionInvocation invocation, UpnpResponse response, String msg) { error[0] = msg; }
        };
        browse.setControlPoint(controlPoint.getControlPoint());
        // The read of result[0] right after run() relies on the invocation having finished by
        // then. On failure result[0] stays null and the assertion message carries the error text.
        browse.run();
        assertNotNull("browse " + id + ": " + error[0], result[0]);
        return result[0];
    }
}
