/*
 * Drives the home-screen widget provider through Robolectric's app-widget shadow and its buttons
 * into WidgetService. It then checks that keys from that service, and from a SmartTvConnection,
 * reach a fake Samsung TV on 127.0.0.1. Every test starts from the TV saved in the @Before step.
 */
package com.ElvoVia.Paid.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import faketv.FakeTv;
import unnamed.RemoteKey;
import unnamed.SmartTvConnection;

/** The home-screen widget: its label, its buttons and the service that sends their keys. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Application app;

    @Before
    public void saveTv() {
        app = RuntimeEnvironment.getApplication();
        // Started services pile up in the application shadow, so clearing them lets each click
        // below be matched to the one intent it starts.
        shadowOf(app).clearStartedServices();
        SettingUtils.saveDevice(app, new SmartTVSmallObject("127.0.0.1", "UE40D5000", true, true));
    }

    @Test
    public void updateShowsTheTvNameAndEachButtonStartsTheServiceWithItsAction() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.ALLOW_TV_NAME_IN_WIDGET, true);
        // A new widget is created after each change to ALLOW_TV_NAME_IN_WIDGET, so each view shows
        // the label the provider builds for that setting.
        View view = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.widget_layout));
        assertEquals("UE40D5000", ((TextView) view.findViewById(R.id.widget_txt)).getText().toString());

        int[] buttons = {R.id.widget_mute, R.id.widget_vol_down, R.id.widget_vol_up, R.id.widget_ch_down, R.id.widget_ch_up};
        String[] actions = {"MUTE", "VOL_DOWN", "VOL_UP", "CH_DOWN", "CH_UP"};
        // Buttons and actions are paired by index, and getNextStartedService returns intents in
        // start order. Each click must therefore start exactly one service for the pairs to line
        // up.
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
            assertEquals(actions[i], started.getStringExtra("ACTION"));
        }

        SettingUtils.SetSettingValueBoolean(app, SettingKeyEnum.ALLOW_TV_NAME_IN_WIDGET, false);
        view = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.widget_layout));
        assertEquals(app.getString(R.string.app_name), ((TextView) view.findViewById(R.id.widget_txt)).getText().toString());
    }

    @Test
    public void volUpReachesTheSavedTv() throws Exception {
        FakeTv tv = FakeTv.start("UE40D5000", "2011");
        try {
            Intent intent = new Intent(app, WidgetService.class).putExtra("ACTION", "VOL_UP");
            // startCommand(0, 1) delivers the intent with no flags and start id 1. The service has
            // only the saved device to find the TV by.
            Robolectric.buildService(WidgetService.class, intent).create().startCommand(0, 1);
            assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
        } finally {
            tv.stop();
        }
    }

    @Test
    public void aTvThatWasOffWhenConnectingGetsTheKeyOnceOn() throws Exception {
        // The connection is made before FakeTv.start, so no TV is there yet. The key must still
        // arrive once the TV is up.
        SmartTvConnection connection = SmartTvConnection.create(app, false);
        FakeTv tv = FakeTv.start("UE40D5000", "2011");
        try {
            assertTrue(connection.pressKey(RemoteKey.KEY_VOLUP));
            assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
        } finally {
            tv.stop();
        }
    }
}
