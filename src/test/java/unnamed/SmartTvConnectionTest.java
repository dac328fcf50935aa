package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import faketv.FakeTv;

/** The widget's connection to the saved TV speaks the same port-55000 frames. */
@RunWith(RobolectricTestRunner.class)
public class SmartTvConnectionTest {

    @Test
    public void widgetKeyReachesTheTv() throws Exception {
        FakeTv tv = FakeTv.start("UE40D5000", "2011");
        try {
            Context context = RuntimeEnvironment.getApplication();
            SettingUtils.saveDevice(context, new SmartTVSmallObject("127.0.0.1", "UE40D5000", true, true));
            assertTrue(SmartTvConnection.create(context, false).pressKey(RemoteKey.KEY_MUTE));
            assertTrue(tv.awaitLog("KEY_MUTE", 5000));
        } finally {
            tv.stop();
        }
    }
}
