package com.ElvoVia.LGRemote;

import java.util.ArrayList;

public class LGTVManager {
	
	/**
	 * Clears resultList first, so it ends up empty when no TV is found. Only TVs passing
	 * CheckVersion are added, each as a fresh copy.
	 */
	public void FindTV(ArrayList<TVInfo> resultList, int timeout)
	{
		resultList.clear();
		ArrayList<TVInfo> foundedTVs = new LGDeviceFinder().execute(timeout);
		
		if(foundedTVs != null && foundedTVs.size() > 0)
		{
			for(int i = 0; i < foundedTVs.size(); i++)
			{
				TVInfo rawTVInfo = foundedTVs.get(i);
				
				if(QueryRequest.CheckVersion(rawTVInfo.m_strIP))
				{
					TVInfo validTVInfo = new TVInfo();
					validTVInfo.m_strIP = rawTVInfo.m_strIP;
					validTVInfo.m_strMACAddr = rawTVInfo.m_strMACAddr;
					validTVInfo.m_strPort = rawTVInfo.m_strPort;
					validTVInfo.m_strName = rawTVInfo.m_strName;
					resultList.add(validTVInfo);
				}
			}
		}
	}
	
	/**
	 * Waits up to 4000 ms for discovery. The first exact, case-sensitive MAC match wins; returns
	 * "" when none matches.
	 */
	public String FindTVIPAddrFromMACAddr(String macAddress)
	{
		String retVal = "";
		
		ArrayList<TVInfo> tvList = new LGDeviceFinder().execute(4000);
	
		for(int i = 0; i < tvList.size(); i++)
		{
			TVInfo currentTV = tvList.get(i);
			
			if(macAddress.equals(currentTV.m_strMACAddr))
			{
				retVal = currentTV.m_strIP;
				break;
			}			
		}
		
		return retVal;
	}

}
