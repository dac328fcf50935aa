/*
 * Tests the favourites grid screen against a FakeTv announced through discovery. A test waits for
 * discovery, builds the screen, fills slots through the key selector dialog, and then checks three
 * records that must agree: the slot labels on screen, the JSON list stored in
 * CompanionPreferences, and the keys the fake TV logs. CompanionPreferences, DeviceRegistry and
 * TvRemoteController are singletons that outlive each test. Setup therefore points the saved
 * address at the loopback host and clears the selected device, and teardown detaches every screen
 * built, including the ones made by recreate.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.DiscoveredTv.await;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.util.RCCustomButtonHolder;
import com.ElvoVia.Paid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import faketv.FakeTv;
import unnamed.CompanionPreferences;
import unnamed.DiscoveredTv;
import unnamed.DeviceRegistry;
import unnamed.RemoteKeySelectorDialog;
import unnamed.TouchPadView;
import unnamed.TvRemoteController;

/**
 * The favourites screen (ActivityFav) with the fake TV as a 2012 Samsung: keys picked into the
 * grid's slots stay saved, a tap sends one, a removal is undone, and a drag reorders the saved
 * list too.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /** The TV's model and year; the model's series letter gives the year the app reads (E: 2012). */
    private static final String MODEL = "UE40ES6300";
    private static final String YEAR = "2012";
    /**
     * Every screen a test builds, recreated ones included, so teardown can detach each one from
     * the controller singleton.
     */
    private final List<ActivityFav> screens = new ArrayList<>();
    private FakeTv tv;

    @Before
    public void startTv() throws Exception {
        tv = DiscoveredTv.start(MODEL, YEAR);
        // The saved address is what the screen matches against the discovered TV; clearing any
        // device left selected by an earlier test makes start wait for a fresh connection.
        CompanionPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastConnectedIp("127.0.0.1");
        DeviceRegistry.getInstance().setSelectedDevice(null);
    }

    @After
    public void stopTv() {
        for (ActivityFav screen : screens) {
            // Each screen is detached from the singleton controller so no finished activity from
            // this test stays registered with it.
            TvRemoteController.getInstance().onItemRemoved(screen);
        }
        TvRemoteController.getInstance().clearKeyboardListener();
        DiscoveredTv.stop(tv);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen, started by its intent, once it has connected the saved TV that discovery found. */
    private ActivityController<ActivityFav> start() throws Exception {
        // Waits for discovery before building the screen, then waits for a device to be selected;
        // await returns false on timeout, which assertTrue turns into a failure.
        assertTrue(await(() -> !DiscoveredTv.found().isEmpty()));
        ActivityController<ActivityFav> controller = Robolectric.buildActivity(ActivityFav.class).setup();
        screens.add(controller.get());
        assertTrue(await(() -> DeviceRegistry.getInstance().getSelectedDevice() != null));
        return controller;
    }

    private static View cell(ActivityFav screen, int slot) {
        // Slots are the grid's children in index order, so slot n is child n.
        return ((GridLayout) screen.findViewById(R.id.dynamic_grid)).getChildAt(slot);
    }

    /** A slot's label: the shortened key name, or null while the slot is empty. */
    private static String label(ActivityFav screen, int slot) {
        TextView text = cell(screen, slot).findViewById(R.id.text);
        // An empty slot hides its label, so visibility, not the text, decides when null is
        // returned.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** The saved list's key names by slot (null for an empty slot); each holder's Index is its slot. */
    private static List<String> saved() {
        // Parses the stored JSON with Gson, so these checks see what was persisted and not only
        // what the grid shows.
        List<RCCustomButtonHolder> list = new Gson().fromJson(
                CompanionPreferences.getInstance(RuntimeEnvironment.getApplication()).getMyList(),
                new TypeToken<ArrayList<RCCustomButtonHolder>>() {
                }.getType());
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // A holder whose Index differs from its position, for example after a move that did
            // not renumber, fails here.
            assertEquals(i, list.get(i).Index);
            keys.add(list.get(i).getRemoteRCKey());
        }
        return keys;
    }

    /** Picks a key in the open selector. */
    private static void pickKey(ActivityFav screen, String keyName) {
        // The selector is a dialog fragment looked up by its tag; its spinner is set to the key's
        // adapter position, OK is pressed, and the looper is drained so the screen's update runs.
        RemoteKeySelectorDialog selector = (RemoteKeySelectorDialog) screen.getSupportFragmentManager().findFragmentByTag("DEMO");
        AlertDialog dialog = (AlertDialog) selector.getDialog();
        Spinner keys = dialog.findViewById(R.id.spinner1);
        keys.setSelection(((ArrayAdapter<String>) keys.getAdapter()).getPosition(keyName));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps an empty slot and picks the key in the selector that opens. */
    private static void addKey(ActivityFav screen, int slot, String keyName) {
        // Tapping an empty slot's image opens the selector; the idle lets the fragment show before
        // pickKey looks it up.
        cell(screen, slot).findViewById(R.id.img).performClick();
        idle();
        pickKey(screen, keyName);
    }

    /** Long-presses a slot's label, which removes its key. */
    private static void removeKey(ActivityFav screen, int slot) {
        // performLongClick returns true only when a listener consumed the press, so this also
        // checks that the label has a long-press handler.
        assertTrue(cell(screen, slot).findViewById(R.id.text).performLongClick());
        idle();
    }

    @Test
    public void addedKeysStayInTheirSlotsAfterARestartAndATapSendsOne() throws Exception {
        ActivityController<ActivityFav> controller = start();
        addKey(controller.get(), 0, "KEY_VOLUP");
        addKey(controller.get(), 3, "KEY_VOLDOWN");
        addKey(controller.get(), 5, "KEY_MUTE");
        assertEquals("VLP", label(controller.get(), 0));
        assertEquals("VLD", label(controller.get(), 3));
        assertEquals("MT", label(controller.get(), 5));

        // Restarted (as on rotation) with the selector open: the selector comes back with no slot
        // to fill, and its OK only closes it.
        cell(controller.get(), 1).findViewById(R.id.img).performClick();
        idle();
        ActivityFav screen = controller.recreate().get();
        screens.add(screen);
        idle();
        // Picking in the restored selector must not fill slot 1, as the null label and the null
        // saved entry below check.
        pickKey(screen, "KEY_CHUP");
        assertEquals("VLP", label(screen, 0));
        assertEquals("MT", label(screen, 5));
        assertNull(label(screen, 1));
        // The recreated grid still has its 20 cells, the 4 by 5 layout the drag test relies on.
        assertEquals(20, ((GridLayout) screen.findViewById(R.id.dynamic_grid)).getChildCount());
        List<String> keys = saved();
        assertEquals(Arrays.asList("KEY_VOLUP", null, "KEY_MUTE"), Arrays.asList(keys.get(0), keys.get(1), keys.get(5)));

        // A tap on a filled slot's label sends its key, which the fake TV logs by name.
        cell(screen, 5).findViewById(R.id.text).performClick();
        assertTrue(tv.awaitLog("KEY_MUTE", 5000));
        // The navigation area ends with exactly one touch pad: the last child is one and the child
        // before it is not, so recreating the screen did not add a second.
        ViewGroup pad = screen.findViewById(R.id.rc_navigation);
        assertTrue(pad.getChildAt(pad.getChildCount() - 1) instanceof TouchPadView);
        assertFalse(pad.getChildAt(pad.getChildCount() - 2) instanceof TouchPadView);
    }

    @Test
    public void aRemovedKeyComesBackOnUndo() throws Exception {
        ActivityFav screen = start().get();
        addKey(screen, 2, "KEY_VOLUP");
        removeKey(screen, 2);
        assertNull(label(screen, 2));
        assertNull(saved().get(2));

        // The undo is the action button of the design library's snackbar, found by that library's
        // id and matched against the app's string.
        View undo = screen.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(screen.getString(R.string.general_under), ((TextView) undo).getText().toString());
        undo.performClick();
        idle();
        // Undo puts the key back both in the slot's label and in the saved list.
        assertEquals("VLP", label(screen, 2));
        assertEquals("KEY_VOLUP", saved().get(2));
    }

    @Test
    public void aDragReordersTheSavedListSoALaterRemovalTakesTheDraggedKey() throws Exception {
        ActivityFav screen = start().get();
        addKey(screen, 0, "KEY_VOLUP");
        addKey(screen, 1, "KEY_MUTE");
        GridLayout grid = screen.findViewById(R.id.dynamic_grid);
        View dragged = cell(screen, 0);
        // A long press on the cell starts a drag, and the cell is hidden while it is dragged.
        assertTrue(dragged.performLongClick());
        assertEquals(View.INVISIBLE, dragged.getVisibility());

        // The view system hands the drag to the grid; its cells take none. Slot 6 is row 1,
        // column 2 of the 4 x 5 grid.
        float x = grid.getWidth() * 2.5f / 4;
        float y = grid.getHeight() * 1.5f / 5;
        // The four events follow the order the view system uses, and each carries the dragged cell
        // as local state, which the grid needs to know which slot the drag came from.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION,
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                    .setLocalState(dragged).setResult(true).build());
        }
        idle();
        // Dropping slot 0 on slot 6 puts KEY_VOLUP in slot 6 and moves KEY_MUTE from slot 1 to
        // slot 0, on screen and in the saved list alike.
        assertEquals("MT", label(screen, 0));
        assertEquals("VLP", label(screen, 6));
        List<String> keys = saved();
        assertEquals(Arrays.asList("KEY_MUTE", "KEY_VOLUP"), Arrays.asList(keys.get(0), keys.get(6)));

        // Removing slot 6 after the drag must remove the dragged key and leave slot 0 as it is.
        removeKey(screen, 6);
        assertEquals("MT", label(screen, 0));
        assertNull(label(screen, 6));
        keys = saved();
        assertEquals("KEY_MUTE", keys.get(0));
        // Exactly one of the 20 saved entries is non-null, so the removal cleared the dragged key
        // and left no copy of it anywhere else.
        assertEquals(1, 20 - Collections.frequency(keys, null));
    }
}
