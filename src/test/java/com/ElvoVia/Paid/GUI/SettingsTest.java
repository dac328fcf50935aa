/*
 * Checks that each control on Settings stores its SettingUtils value as soon as it changes, and
 * that a newly built Settings activity shows the stored values. The first test changes three
 * checkboxes and the spinner, and reads the name back through SettingUtils after each setText, so
 * text is saved without leaving the screen. The second test stores a device before opening the
 * screen, then forgets it with the clear button.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: each control stores its setting at once, and the screen shows what is stored. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void togglesAndChoicesPersistAndABlankNameFallsBackToSomebody() {
        Settings settings = open();
        ((CheckBox) settings.findViewById(R.id.cbAllowVibration)).performClick();
        ((CheckBox) settings.findViewById(R.id.cbSmartBackNavigation)).performClick();
        ((CheckBox) settings.findViewById(R.id.cbAllowCallPhoneServer)).performClick();
        ((Spinner) settings.findViewById(R.id.spinnerNetworkSpeed)).setSelection(2);
        // Spinner selection callbacks are posted to the main looper rather than run at once;
        // without idling, the network-speed choice would not be stored yet.
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = settings.findViewById(R.id.txtNickName);
        name.setText("Anna");
        assertEquals("Anna", SettingUtils.getNotificationSenderName(app));
        name.setText("");
        // An empty name is not kept as empty: the getter returns the fallback, and the reopened
        // screen shows the fallback too.
        assertEquals("Somebody", SettingUtils.getNotificationSenderName(app));

        assertTrue(SettingUtils.isVibratorEnabled(app));
        assertTrue(SettingUtils.phoneServerCallIsEnabled(app));
        // Turning on phone-server calls also enables the call receiver component in the package
        // manager, not only the preference.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, IncommingCallReciever.class)));
        // Spinner position 2 is stored as a ping timeout of 200.
        assertEquals(200, SettingUtils.getPingTimout(app));
        Settings again = open();
        assertTrue(((CheckBox) again.findViewById(R.id.cbAllowVibration)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbSmartBackNavigation)).isChecked());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerNetworkSpeed)).getSelectedItemPosition());
        assertEquals("Somebody", ((EditText) again.findViewById(R.id.txtNickName)).getText().toString());
    }

    @Test
    public void showsTheSavedTvsAddressAndForgetsTheTv() {
        SettingUtils.saveDevice(app, new SmartTVSmallObject("127.0.0.1", "UE40D5000", true, true));
        Settings settings = open();
        TextView address = settings.findViewById(R.id.txtTvAddress);
        assertEquals("127.0.0.1", address.getText().toString());

        settings.findViewById(R.id.btnClearTVAddress).performClick();
        // Clearing empties both the shown address and the saved device at once, with no confirm
        // step.
        assertEquals("", address.getText().toString());
        assertNull(SettingUtils.getSavedDevice(app));
    }
}
