package com.ElvoVia.Paid.SmartTVConnection;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ElvoVia.LGRemote.TVInfo;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import faketv.FakeTv;

/** The direct connection to the saved TV (127.0.0.1), with the fake TV as a 2011 Samsung or an LG. */
@RunWith(RobolectricTestRunner.class)
public class SmartTVConnectionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FakeTv tv;

    @After
    public void stopTv() {
        tv.stop();
    }

    private SmartTVConnection connectSamsung() throws Exception {
        tv = FakeTv.start("UE40D5000", "2011");
        SettingUtils.saveDevice(context, new SmartTVSmallObject("127.0.0.1", "UE40D5000", true, true));
        return SmartTVConnection.Create(context, false);
    }

    private SmartTVConnection connectLg() throws Exception {
        tv = FakeTv.start("--lg");
        TVInfo info = new TVInfo();
        info.m_strIP = "127.0.0.1";
        info.m_strName = "LG TV";
        info.m_strAuthKey = tv.pairingKey;
        SettingUtils.saveDevice(context, new SmartTVSmallObject(info));
        return SmartTVConnection.Create(context, false);
    }

    @Test
    public void samsungKeyReachesTheTv() throws Exception {
        assertTrue(connectSamsung().sendKeyToCurrentTV(TVKeyEnum.KEY_VOLUP, ""));
        assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
    }

    @Test
    public void samsungTextReachesTheTv() throws Exception {
        assertTrue(connectSamsung().sendTextToSamsungSmartTV("hello TV"));
        assertTrue(tv.awaitLog("TEXT hello TV", 5000));
    }

    @Test
    public void lgKeyArrivesAsItsLgCode() throws Exception {
        SmartTVConnection connection = connectLg();
        assertTrue(connection.sendKeyToCurrentTV(TVKeyEnum.KEY_REWIND, connection.getCurrentSession()));
        assertTrue(tv.awaitLog("LG_KEY 143", 5000));
    }

    @Test
    public void lgKeyWithAnExpiredSessionPairsAgainAndArrives() throws Exception {
        assertTrue(connectLg().sendKeyToCurrentTV(TVKeyEnum.KEY_VOLUP, "expired"));
        assertTrue(tv.awaitLog("LG_KEY 2", 5000));
    }
}
