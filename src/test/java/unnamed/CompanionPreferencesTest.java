package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved state the start screen and the connection read. */
@RunWith(RobolectricTestRunner.class)
public class CompanionPreferencesTest {

    @Test
    public void nothingSavedReadsAsEntryActivityExpects() {
        CompanionPreferences preferences = CompanionPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertNull(preferences.getLastConnectedUdn());
        assertNull(preferences.getLastConnectedIp());
        assertNull(preferences.getLastConnectedName());
        assertNull(preferences.getLastConnectedModel());
        assertNull(preferences.getLastConnectedYear());
        assertTrue(preferences.shouldShowCoach());

        preferences.setShowCoach(false);
        assertFalse(preferences.shouldShowCoach());
    }

    @Test
    public void savedTvAndPairingReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CompanionPreferences preferences = CompanionPreferences.getInstance(context);
        preferences.setLastConnectedUdn("A0:11:22:33:44:55");
        PairingInfo pairing = new PairingInfo("A0:11:22:33:44:55", "1234", new SecurePairingSessionInfo(
                "{\"session_id\":3,\"session_key\":\"k\",\"secure_mode\":true}"));
        preferences.setPairingInfo(pairing);

        CompanionPreferences again = CompanionPreferences.getInstance(context);
        assertEquals("A0:11:22:33:44:55", again.getLastConnectedDeviceId());
        assertEquals(pairing, again.getPairingInfo());
        assertEquals("A0:11:22:33:44:55", again.getPairingKey());

        again.setPairingInfo(null);
        assertNull(preferences.getPairingInfo());
    }
}
