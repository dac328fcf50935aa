/*
 * Finds TVs on the local network by listing one multicast DNS service type through JmDNS and
 * copying each answer's name, address, port and text record into a TVInfo; an IOException yields
 * an empty list.
 */
package com.ElvoVia.LGRemote;

import java.io.IOException;
import java.util.ArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class LGDeviceFinder {
	private static final String SERVICE_TYPE = "_lg_dtv_wifirc._tcp.local.";

	public ArrayList<TVInfo> execute(int timeOut)
	{
		ArrayList<TVInfo> retVal = new ArrayList<TVInfo>();
		
		JmDNS dnsServer = null;
		try {
			dnsServer = JmDNS.create();
			ServiceInfo[] dnsServices = dnsServer.list(SERVICE_TYPE, timeOut);
			dnsServer.close();
			
			if(null != dnsServices && dnsServices.length > 0)
			{
				for(ServiceInfo serviceInfo : dnsServices)
				{
					TVInfo tvInfo = new TVInfo();
					tvInfo.m_strName = serviceInfo.getName();
					tvInfo.m_strIP = serviceInfo.getHostAddress();
					tvInfo.m_strPort = Integer.toString(serviceInfo.getPort());
					// TXT data starts with a length byte, so substring(1) drops it and keeps the
					// rest as the MAC address.
					tvInfo.m_strMACAddr = new String(serviceInfo.getTextBytes()).substring(1);
					
					retVal.add(tvInfo);
				}
			}
			
		} catch (IOException e) {
		}
		return retVal;
	}


}
