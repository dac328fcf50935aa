/*
 * Holds the settings for one TV connection. The caller supplies the TV's IP address and name. The
 * phone's own Wi-Fi IP and MAC address are read once, through NetworkUtils, when the object is
 * built. Fixed identifier strings and an LG flag complete the set. Nothing is refreshed on its
 * own, so values only change through the setters.
 */
package com.ElvoVia.Paid.SmartTVConnection;

import android.content.Context;

import com.ElvoVia.Paid.Utils.NetworkUtils;

public class TVConnectionConfig {
	/**
	 * Starts false in the constructor; setLgTV can only turn it on, and no method turns it back
	 * off.
	 */
	private boolean isLgTV;
	private String m_TVRemoteName;
	private final String m_AppIdentifierString;
	private final String m_TVRemoteAppIdentifierString;
	/**
	 * Fixed prefix that setTVRemoteName puts in front of whatever name it is given.
	 */
	private final String m_RemoteName;
	private String m_CurrentTvDeviceIP;
	private String m_CurrentIP;
	private String m_CurrentMacAddress;
	private String m_CurrentTVDeviceName;
	
	/**
	 * The phone IP and MAC are read from the Wi-Fi connection at this moment, so a later network
	 * change is seen only after setCurrentIP or setCurrentMacAddress is called.
	 */
	public TVConnectionConfig(String CurrentTvDeviceIP, String CurrentTVName, Context context) {	
		isLgTV = false;
		m_AppIdentifierString = "iphone..iapp.samsung";
		m_TVRemoteAppIdentifierString = "iphone.UE32C6500.iapp.samsung";
		m_RemoteName = "Smart TV Wifi Remote";
		m_CurrentTvDeviceIP = CurrentTvDeviceIP;
		m_TVRemoteName = "Smart TV Wifi Remote";
		m_CurrentIP = NetworkUtils.getCurrentIPAddress(context);
		m_CurrentMacAddress = NetworkUtils.getCurrentMACAddress(context);
		m_CurrentTVDeviceName = CurrentTVName;
	}
	
	public void setLgTV() {
		isLgTV = true;
	}
	
	public boolean isLgTV() {
		return isLgTV;
	}
	
	public String getCurrentTVDeviceName() {
		return m_CurrentTVDeviceName;
	}
	
	/**
	 * @return the m_CurrentTvDeviceIP
	 */
	public String getCurrentTVDeviceIP() {
		return m_CurrentTvDeviceIP;
	}
	
	/**
	 * @param CurrentTVDeviceIP the m_CurrentTvDeviceIP to set
	 */
	public void setCurrentTVDeviceIP(String CurrentTVDeviceIP) {
		this.m_CurrentTvDeviceIP = CurrentTVDeviceIP;
	}
	
	/**
	 * @return the m_CurrentIP
	 */
	public String getCurrentIP() {
		return m_CurrentIP;
	}
	
	/**
	 * @param CurrentIP the m_CurrentIP to set
	 */
	public void setCurrentIP(String CurrentIP) {
		this.m_CurrentIP = CurrentIP;
	}
	
	/**
	 * @return the m_CurrentMacAddress
	 */
	public String getCurrentMacAddress() {
		return m_CurrentMacAddress;
	}
	
	/**
	 * @param CurrentMacAddress the m_CurrentMacAddress to set
	 */
	public void setCurrentMacAddress(String CurrentMacAddress) {
		this.m_CurrentMacAddress = CurrentMacAddress;
	}
	public String getTVRemoteName() {
		return m_TVRemoteName;
	}
	public void setTVRemoteName(String TVRemoteName) {
		// The argument is appended with no separator, so setTVRemoteName("Den") stores "Smart TV
		// Wifi RemoteDen"; until this is called, getTVRemoteName returns the prefix alone.
		this.m_TVRemoteName = m_RemoteName + TVRemoteName;
	}
	public String getAppIdentifierString() {
		return m_AppIdentifierString;
	}
	public String getTVRemoteAppIdentifierString() {
		return m_TVRemoteAppIdentifierString;
	}	
}
