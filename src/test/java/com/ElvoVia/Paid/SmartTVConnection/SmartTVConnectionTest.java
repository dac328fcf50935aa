/*
 * Sends a volume-up key through SmartTVConnection to a fake TV on the loopback address in two
 * cases. One is a saved LG TV given a session it refuses; the other is a Samsung TV that was not
 * running when the connection was made. Each case passes only when the send returns true and the
 * TV logs the key.
 */
package com.ElvoVia.Paid.SmartTVConnection;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ElvoVia.LGRemote.TVInfo;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import faketv.FakeTv;

/** The direct connection to the saved LG TV (127.0.0.1): a key sent with a session the TV no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class SmartTVConnectionTest {

    @Test
    public void lgKeyWithAnExpiredSessionPairsAgainAndArrives() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FakeTv tv = FakeTv.start("--lg");
        try {
            TVInfo info = new TVInfo();
            info.m_strIP = "127.0.0.1";
            info.m_strName = "LG TV";
            // The saved auth key is the one the fake TV issued, so pairing again can succeed; only
            // the session passed below is stale.
            info.m_strAuthKey = tv.pairingKey;
            SettingUtils.saveDevice(context, new SmartTVSmallObject(info));
            assertTrue(SmartTVConnection.Create(context, false).sendKeyToCurrentTV(TVKeyEnum.KEY_VOLUP, "expired"));
            assertTrue(tv.awaitLog("LG_KEY 2", 5000));
        } finally {
            tv.stop();
        }
    }

    /** A Samsung TV that was off when the connection was made gets the key once it is on. */
    @Test
    public void keyReachesATvThatWasOffWhenConnecting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingUtils.saveDevice(context, new SmartTVSmallObject("127.0.0.1", "UE40D5000", true, true));
        // Created before FakeTv.start, so at connection time nothing is listening on 127.0.0.1.
        SmartTVConnection connection = SmartTVConnection.Create(context, false);
        FakeTv tv = FakeTv.start("UE40D5000", "2011");
        try {
            assertTrue(connection.sendKeyToCurrentTV(TVKeyEnum.KEY_VOLUP, ""));
            assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
        } finally {
            tv.stop();
        }
    }
}
