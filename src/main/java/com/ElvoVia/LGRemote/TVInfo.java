/*
 * Plain holder for one TV's name, address, port, MAC and paired key, with no logic of its own.
 */
package com.ElvoVia.LGRemote;

/**
 * One LG TV found by LGDeviceFinder, with the key paired with it.
 */
public class TVInfo {
	public String m_strName;
	public String m_strIP;
	public String m_strPort;
	public String m_strMACAddr;
	public String m_strAuthKey;
}
