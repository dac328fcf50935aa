/*
 * Passes the TVINFO's name and IP to DeviceEntry, and keeps the TVINFO itself as the device.
 */
package unnamed;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

/**
 * A TV found on the network; getDevice() is its TVINFO.
 */
public class TvDeviceEntry extends DeviceEntry {

    public TvDeviceEntry(TVINFO tvinfo) {
        super(tvinfo.m_szName, tvinfo.m_szIP, tvinfo);
    }
}
