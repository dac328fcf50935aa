/*
 * Wi-Fi helpers built on WifiManager. Besides reading the phone's state, IP and MAC, it sweeps the
 * last octet of the phone's address to find reachable hosts or a TV port. A TV found this way is
 * cached in settings. It also reads a TV's friendly name from the XML it serves on port 52235.
 * Both sweeps share one static counter.
 */
package com.ElvoVia.Paid.Utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NetworkUtils {
	/**
	 * Both sweeps reset this one static counter and advance it as the host number, so two sweeps
	 * must not run at the same time.
	 */
	private static int LoopCurrentIP = 0;

	public static boolean networkIsAvailable(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Only WIFI_STATE_ENABLED counts; enabling, disabling and unknown states all return false,
		// and an actual connection is not checked.
		return (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) ? true
				: false;
	}

	public static String getCurrentIPAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		// Turns the int Wi-Fi address into dotted text, which the sweeps later split on dots.
		return Formatter.formatIpAddress(wifiInfo
				.getIpAddress());
	}

	public static String getCurrentMACAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	public static ArrayList<InetAddress> getConnectedDevices(
			String phoneIPAddress) {
		ArrayList<InetAddress> ret = new ArrayList<InetAddress>();
		LoopCurrentIP = 0;
		String[] myIPArray = phoneIPAddress.split("\\.");
		for (int i = 0; i <= 255; i++) {
			try {
				InetAddress currentPingAddr = java.net.InetAddress
						.getByName(myIPArray[0] + "." + myIPArray[1] + "."
								+ myIPArray[2] + "."
								+ Integer.toString(LoopCurrentIP));
				// A fixed 50 ms wait per host, so a sweep with no replies waits about 256 × 50 ms.
				if (currentPingAddr.isReachable(50)) {
					ret.add(currentPingAddr);
				}
			} catch (UnknownHostException e) {
			} catch (IOException e) {
			}
			LoopCurrentIP++;
		}
		return ret;
	}

	public static String getSamsungTVIPAddress(Context context,
			String CurrentIPAddress, boolean useAutoDiscovery)
	{
		Log.i("NetworkUtils", "getSamsungTVIPAddress.begin");
		String IPAddress = SettingUtils.GetSettingValue(context,
				SettingKeyEnum.SmartTVIpAddress);
		// A saved address is returned directly without checking that it can be reached; a scan
		// runs only when none is saved and auto discovery is on.
		if (IPAddress == "") {
			if (!useAutoDiscovery) {	
				IPAddress = "";
			} else {
				Log.i("NetworkUtils", "getSamsungTVIPAddress.looping for the TV");
				LoopCurrentIP = 0;
				String[] myIPArray = CurrentIPAddress.split("\\.");
				int pingTimeOut = SettingUtils.getPingTimout(context);
				for (int i = 0; i <= 255; i++) {
					try {
						InetAddress currentPingAddr = java.net.InetAddress
								.getByName(myIPArray[0] + "." + myIPArray[1]
										+ "." + myIPArray[2] + "."
										+ Integer.toString(LoopCurrentIP));
						if (currentPingAddr.isReachable(pingTimeOut)) {
							Socket sock = new Socket();
							// The first host that answers the ping and accepts port 55000 wins. It
							// is stored in settings, so later calls return it without another
							// scan.
							sock.connect(new InetSocketAddress(currentPingAddr,
									55000));
							if (sock.isConnected()) {
								sock.close();
								IPAddress = myIPArray[0] + "." + myIPArray[1]
										+ "." + myIPArray[2] + "."
										+ Integer.toString(LoopCurrentIP);
								SettingUtils.SetSettingValue(context,
										SettingKeyEnum.SmartTVIpAddress,
										IPAddress);
								return IPAddress;
							}
						}
					} catch (UnknownHostException e) {
					} catch (IOException e) {
					}
					LoopCurrentIP++;
				}
				// No host accepted the port, so nothing is saved and an empty string is returned.
				IPAddress = "";
			}
		}
		return IPAddress;
	}

	public static String getSamsungTVModel(String TVAddress) {
		String modelName = getSamsungTVModelSimple(TVAddress);
		// Maps the empty failure result to a text that can be shown to the user.
		if (modelName == "")
			modelName = "Not connected";
		return modelName;
	}
	
	public static String getSamsungTVModelSimple(String TVAddress) {
		Log.i("NetworkUtils", "getSamsungTVModel.begin");
		// Fetches the receiver description over HTTP on port 52235; only the first friendlyName
		// element is used, with "Samsung " put in front of it.
		String strURL = "http://" + TVAddress + ":52235/rcr/RemoteControlReceiver.xml";
		URL currentURL;
		try {
			currentURL = new URL(strURL);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The description comes from the network; do not expand entities in it
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(currentURL.openStream());
			NodeList nList = doc.getElementsByTagName("friendlyName");
			if (nList.getLength() != 0) {
				// getTextContent is available from API level 8; older versions read the text from
				// the element's first child node.
				if (Build.VERSION.SDK_INT >= 8)
					return "Samsung " + nList.item(0).getTextContent();
				else
					return "Samsung "
							+ nList.item(0).getFirstChild().getNodeValue();
			}
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (SAXException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		}
		// Reached on any failure, or when the document has no friendlyName element.
		return "";
	}

	public static boolean isDeviceAvailable(String ipAddress) {
		boolean reachable = false;
		try {
			InetAddress pingTv = Inet4Address.getByName(ipAddress);
			// Waits up to 150 ms; any exception, including a bad address, leaves the result false.
			reachable = pingTv.isReachable(150);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return reachable;
	}
}
