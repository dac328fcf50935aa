/*
 * Replacement of the rccore SDK's TVINFO (not served): what a TV's discovery reports about it.
 * Only the fields the app reads; TvRemoconApi fills them from the TV's description.
 */
package com.sec.android.app.qwertyremocon.rccore;

public class TVINFO {
    public String m_szName;
    public String m_szModelName;
    public String m_szIP;
    /** The TV's unique id: its description's UDN without "uuid:" (the app saves it as the UDN). */
    public String m_szMAC;
    public String m_P2PMAC;
    /** 0 for a TV. */
    public int m_nDeviceType;
    /** The TvModel ordinal of the TV's model year. */
    public int m_nModelYear;
    /** 2 and up: the TV takes the interactive connection (TvRemoconApi), from 2012 on. */
    public int m_nSupportFunction;
}
