/*
 * Replacement of the rccore SDK's TVINFO (not served): what a TV's discovery reports about it.
 * Only the fields the classes in the build read so far; the rccore replacement fills them.
 */
package com.sec.android.app.qwertyremocon.rccore;

public class TVINFO {
    public String m_szName;
    public String m_szModelName;
    public String m_szIP;
    public String m_P2PMAC;
    public int m_nDeviceType;
    /** The TvModel ordinal of the TV's model year. */
    public int m_nModelYear;
}
