/*
 * Drives SendNotificationScreen against a fake TV started with a message-box option, and checks
 * that a fixed preset and an editable preset each reach the TV as an SMS-style message carrying
 * the stored sender name. setUp stores that name before any screen is built, so the screen reads
 * it when it sends. The tap and confirm helpers idle the main looper after each click, so the
 * dialog or popup a click opens exists before the next step uses it. A second test calls the grid
 * adapter directly, without the screen.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ElvoVia.Paid.GUIComponent.NotificationSenderDataAdapter;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import faketv.FakeTv;

/** The preset notices of SendNotificationScreen, sent to the fake TV's message box. */
@RunWith(RobolectricTestRunner.class)
public class SendNotificationScreenTest {

    private Application app;
    private FakeTv tv;
    private ActivityController<SendNotificationScreen> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SettingUtils.SetSettingValue(app, SettingKeyEnum.NOTIFICATION_SENDER_NAME, "Dad");
    }

    @After
    public void tearDown() {
        // Both fields stay null when a test never assigns them; aRecycledCellShowsItsOwnItem sets
        // neither, so these checks keep tearDown from failing there.
        if (screen != null) screen.pause().stop().destroy();
        if (tv != null) tv.stop();
    }

    @Test
    public void presetsArriveWithTheirText() throws Exception {
        tv = FakeTv.start("UE40F6400", "2013", "--messagebox");
        screen = Robolectric.buildActivity(SendNotificationScreen.class).setup();
        // The loop polls this one list object, so it only ends early if the screen fills this list
        // rather than replacing the field.
        List<?> services = ReflectionHelpers.getField(screen.get(), "services");
        // Waits at most 20 seconds, idling the main looper every 20 ms, for a service to be found;
        // if none is found the loop simply ends and the taps run anyway.
        for (long end = System.currentTimeMillis() + 20000; services.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = screen.get().findViewById(R.id.gridMain);

        // A fixed notice: dinner time.
        tap(grid, 1);
        confirm();
        assertTrue(tv.awaitLog("MESSAGE SMS from Dad (Dad): Dinner is ready, come to the table!", 10000));

        // An editable one takes the user's text: who is on the phone.
        tap(grid, 0);
        confirm();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Who is on the phone?", ((TextView) popup.findViewById(R.id.lblNotificationDialog)).getText().toString());
        ((EditText) popup.findViewById(R.id.txtNotificationDialog)).setText("Grandma");
        popup.findViewById(R.id.btnNotificationDialog).performClick();
        assertTrue(tv.awaitLog("MESSAGE SMS from Dad (Dad): Grandma is on the phone for you.", 10000));
    }

    @Test
    public void aRecycledCellShowsItsOwnItem() {
        GridView grid = new GridView(app);
        NotificationSenderDataAdapter adapter = new NotificationSenderDataAdapter(app);
        // getView(0) builds a fresh cell that is passed back as convertView for position 1, so the
        // label must be rebound to item 1 instead of staying as item 0's.
        View cell = adapter.getView(1, adapter.getView(0, null, grid), grid);
        assertEquals("Dinner time", ((TextView) cell.findViewById(R.id.GridViewItemText)).getText().toString());
    }

    private static void tap(GridView grid, int position) {
        // A fresh view is built for the position because the grid has no laid-out children here;
        // the position also serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
