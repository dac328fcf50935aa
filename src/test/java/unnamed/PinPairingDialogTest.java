/*
 * Shows PinPairingDialogFragment in a bare Robolectric Activity, reports a wrong-PIN count to it
 * and moves the main looper's clock forward. It checks the message text, that the dialog is still
 * open at 59 s, and that at 60 s it closes with the timeout toast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.MyApp;
import com.ElvoVia.Paid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The PIN entry of TVs of 2014-2015: the tries a wrong PIN used up, and its 60 s limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class PinPairingDialogTest {

    @Test
    public void dialogShowsTheTriesAndClosesAfterSixtySeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinPairingDialogFragment dialog = PinPairingDialogFragment.newInstance(null);
        // commitNow adds the fragment at once; the idle below runs what showing the dialog posted
        // to the main thread.
        activity.getFragmentManager().beginTransaction().add(dialog, "PinDialog").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Called as the listener would be after a second wrong PIN; the message shows it out of 5.
        dialog.onCodeReceived(2);
        TextView message = dialog.getDialog().findViewById(R.id.pairing_pin_invalid_pins);
        assertEquals("You entered an incorrect PIN (2/5).\nCheck the PIN shown on your TV and enter it again.",
                message.getText().toString());

        // 59 s of looper time leaves the dialog open; one more second reaches the 60 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(dialog.getDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Passes whether the dialog was dismissed entirely or is only no longer showing.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(activity.getString(R.string.PIN_PAIRING_TIME_OUT), ShadowToast.getTextOfLatestToast());
    }
}
