/*
 * Robolectric tests of the media player against FakeTv's media server. The app's UPnP service runs
 * on a loopback Wi-Fi address and is bound into the player, which browses the server, opens a
 * video through ACTION_VIEW and opens an image in the app's viewer. Two shorter tests check the
 * adapter's default icon and ZoomImageView's refitting. The await helper polls because browse
 * results arrive asynchronously.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Services.WireUpnpService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.meta.Service;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.item.Item;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import faketv.DlnaMediaServer;
import faketv.FakeTv;
import unnamed.DlnaEntry;
import unnamed.DlnaPlayerAdapter;
import unnamed.ZoomImageView;

/** The player on the app's UPnP service, browsing the fake TV's media server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DLNAPlayerTest {

    private FakeTv tv;
    private ServiceController<WireUpnpService> upnp;

    /**
     * Destroys the UPnP service before stopping the TV; either may be null when a test never
     * started it.
     */
    @After
    public void stop() {
        if (upnp != null) upnp.destroy();
        if (tv != null) tv.stop();
    }

    private DLNAPlayer startPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        upnp = Robolectric.buildService(WireUpnpService.class).create();
        // Any bindService call for WireUpnpService receives the real created service's binder, so
        // the player talks to that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WireUpnpService.class),
                upnp.get().onBind(null));
        // setup runs the lifecycle through resume, so the player binds to the service during it.
        return Robolectric.buildActivity(DLNAPlayer.class).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playsWhatTheServerShares() throws Exception {
        tv = FakeTv.start("UE40H6400", "2014", "--dlna");
        DLNAPlayer player = startPlayer();
        ListView list = player.findViewById(R.id.listDlnaPlayer);

        // Each tap first waits for its row, since rows appear only as browse answers arrive.
        tap(list, await(list, DlnaMediaServer.NAME));
        tap(list, await(list, "Fake folder"));
        tap(list, await(list, "Fake video"));
        // The video is not played in the app; the player starts an ACTION_VIEW intent with the
        // resource's URL and MIME type.
        Intent view = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8200/media/clip.mp4", view.getDataString());
        assertEquals("video/mp4", view.getType());

        tap(list, await(list, "Fake image"));
        Intent show = null;
        // The image activity starts only after the download, so this loop tries for up to 5
        // seconds, idling the looper between tries; on timeout show stays null and the next line
        // fails.
        for (long end = System.currentTimeMillis() + 5000; show == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            show = shadowOf(player).getNextStartedActivity();
        }
        assertEquals(DLNAImageViewer.class.getName(), show.getComponent().getClassName());
        // The viewer's file must hold exactly the server's bytes, so the download is complete and
        // unaltered.
        assertArrayEquals(DlnaMediaServer.FILES.get("photo.png"),
                Files.readAllBytes(new File(show.getStringExtra("FILE_DESC")).toPath()));

        // The viewer shows the TV's picture, and still draws it after a pause.
        ActivityController<DLNAImageViewer> viewer = Robolectric.buildActivity(DLNAImageViewer.class, show).setup();
        assertFalse(viewer.get().isFinishing());
        viewer.pause().resume();
        View image = ((ViewGroup) viewer.get().findViewById(android.R.id.content)).getChildAt(0);
        // ReflectionHelpers reads the field by name, so renaming bitmap in the view breaks this
        // test.
        Bitmap shown = ReflectionHelpers.getField(image, "bitmap");
        assertFalse(shown.isRecycled());
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(DlnaMediaServer.FILES.get("photo.png")));
        // Comparing "WxH" strings checks both dimensions in one assertion and gives a readable
        // failure message.
        assertEquals(photo.getWidth() + "x" + photo.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        // Exact pixel equality, so any scaling or lossy decoding fails the test.
        for (int x = 0; x < photo.getWidth(); x++) {
            for (int y = 0; y < photo.getHeight(); y++) assertEquals(photo.getRGB(x, y), shown.getPixel(x, y));
        }

        // Back climbs from the folder to the server's root, then to the device list.
        player.onBackPressed();
        await(list, "Fake folder");
        player.onBackPressed();
        await(list, DlnaMediaServer.NAME);
    }

    @Test
    public void titleRowsAndItemsWithoutResourceKeepTheDefaultIcon() {
        // The entries are built directly rather than browsed: a title row with no object, and an
        // item created without resources.
        DLNAPlayer player = startPlayer();
        ArrayList<DlnaEntry> entries = new ArrayList<>();
        entries.add(new DlnaEntry("Title", "no object", (Service) null));
        // Item arguments are id "7", parent "1", the title, no creator and class object.item, so
        // its resource list is empty.
        entries.add(new DlnaEntry(new Item("7", "1", "Bare item", null, new DIDLObject.Class("object.item")), null));
        DlnaPlayerAdapter adapter = new DlnaPlayerAdapter(player, player, R.layout.simple_list_item_custom, entries);
        ListView list = player.findViewById(R.id.listDlnaPlayer);
        for (int i = 0; i < entries.size(); i++) {
            ImageView icon = adapter.getView(i, null, list).findViewById(R.id.img);
            // Each row's icon is identified by the drawable resource it was created from.
            assertEquals(R.drawable.dlna_player_folder, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aBitmapSetAfterMeasureIsFittedOnTheNextMeasure() {
        ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication());
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.measure(size, size);
        view.layout(0, 0, 300, 300);
        // The 600x300 bitmap, set after the first layout, must be refitted at the next measure:
        // width is the limit, so the scale is 300 / 600 = 0.5.
        view.setImageBitmap(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        view.measure(size, size);
        float[] values = new float[9];
        // matrix is read by field name through reflection, so it must keep that name in
        // ZoomImageView.
        ReflectionHelpers.<Matrix>getField(view, "matrix").getValues(values);
        assertEquals(0.5f, values[Matrix.MSCALE_X], 0.001f);
    }

    /** Polls until a row shows title; returns its position. */
    private static int await(ListView list, String title) throws InterruptedException {
        // Deadline of 10 seconds; each round idles the main looper so posted adapter updates land,
        // then sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows match on their String.valueOf text, so an entry's toString must equal the
                // title; a null item becomes "null".
                if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void tap(ListView list, int position) {
        // Builds the row view fresh from the adapter, not from the list's children, and passes the
        // position again as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
