/*
 * Holds fixed settings for one TV connection: the host and model passed in, a device id and local
 * address fetched once from DeviceInfo at construction, and constant app, service and display
 * names. The getters expose everything except the model and the connected flag.
 */
package unnamed;

import android.content.Context;

public class ConnectionConfig 
{

	private String tvAddress;
	private String appName;
	private String deviceId;
	private String localAddress;
	private final String appIdentifier = "iphone..iapp.samsung";
	private final String serviceId = "iphone.UE32C6500.iapp.samsung";
	private boolean connected = false;

	private final String displayName = "Smart TV Wifi Remote";
	private String tvModel;

	
	public ConnectionConfig(String host, String model, Context context)
	{
		tvAddress = host;
		// The app name always takes the fixed display name, and nothing here changes it later.
		appName = displayName;
		deviceId = DeviceInfo.getDeviceId(context);
		localAddress = DeviceInfo.getLocalAddress(context);
		tvModel = model;
	}
	

	public String getTvAddress() {
		return tvAddress;
	}


	public String getDeviceId() {
		return deviceId;
	}


	public String getLocalAddress() {
		return localAddress;
	}


	public String getAppName() {
		return appName;
	}
	
	public String getAppId() {
		return appIdentifier;
	}


	public String getServiceId() {
		return serviceId;
	}
}
