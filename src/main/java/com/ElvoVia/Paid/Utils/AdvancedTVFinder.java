/*
 * Sweeps the phone's /24 Wi-Fi subnet in the background to find TVs. Each address from .0 to .255
 * is pinged with the configured timeout, and a host that answers is then tried with a TCP connect
 * on port 55000. Each host that accepts is recorded with its friendly name and with whether it
 * matches the saved TV address. Progress is published once per address. On completion, the
 * collected list replaces the adapter's contents and the caption and dialog are updated.
 */
package com.ElvoVia.Paid.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoVia.Paid.GUI.DeviceFinder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class AdvancedTVFinder extends AsyncTask<Void, Integer, Void> {
	public static int AdvancedTVFinder_MSG_READY = 1;
	public static int AdvancedTVFinder_MSG_PROCESSING = 0;
	protected ProgressBar progressBar;
	protected Context context;
	protected String currentDeviceIP;
	protected String activeTVDeviceIP;
	protected int currentLoopIP;
	protected int networkTimeOut;
	protected ArrayList<SmartTVSmallObject> currentTVs;
	protected DeviceFinder.TVListAdapter adapter;
	protected ProgressDialog dialog;
	protected TextView txtDeviceFinderCaption;

	/**
	 * The phone address, the saved TV address and the ping timeout are all read here, so the sweep
	 * uses the values from construction time.
	 */
	public AdvancedTVFinder(Context context, ProgressBar progressBar,
			DeviceFinder.TVListAdapter adapter, ProgressDialog dialog, TextView txtDeviceFinderCaption) {
		this.progressBar = progressBar;
		this.context = context;
		currentDeviceIP = NetworkUtils.getCurrentIPAddress(this.context);
		activeTVDeviceIP = SettingUtils.GetSettingValue(this.context,
				SettingKeyEnum.SmartTVIpAddress);
		currentLoopIP = 0;
		networkTimeOut = SettingUtils.getPingTimout(this.context);
		currentTVs = new ArrayList<SmartTVSmallObject>();
		this.adapter = adapter;
		this.dialog = dialog;
		this.txtDeviceFinderCaption = txtDeviceFinderCaption;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The results reach the UI only when the dialog, adapter and caption are all non-null;
		// otherwise the list stays only in currentTVs.
		if (dialog != null && this.adapter != null && this.txtDeviceFinderCaption != null) {
			dialog.dismiss();
			adapter.clear();
			for (int i = 0; i < currentTVs.size(); i++) {
				adapter.add(currentTVs.get(i));
			}
			adapter.notifyDataSetChanged();
			this.txtDeviceFinderCaption.setText("Search completed");
			if (currentTVs.size() == 0) {
                Toast.makeText(context, "There are no available devices", Toast.LENGTH_SHORT)
                        .show();
            }
		}
	}

	@Override
	protected void onPreExecute() {
		// Resets the counter so every run starts its sweep at host .0.
		currentLoopIP = 0;
	}

	@Override
	protected Void doInBackground(Void... params) {
		 String IPAddress = "";
		currentTVs.clear();
		// The inner loop advances currentLoopIP 256 times, from 0 to 255, and leaves it at 256, so
		// this outer loop body runs once; the address comes from currentLoopIP, not i.
		while (currentLoopIP <= 255) {
			String[] myIPArray = currentDeviceIP.split("\\.");
			for (int i = 0; i <= 255; i++) {
				try {
					InetAddress currentPingAddr = java.net.InetAddress
							.getByName(myIPArray[0] + "." + myIPArray[1] + "."
									+ myIPArray[2] + "."
									+ Integer.toString(currentLoopIP));
					// The address is set before the ping so that the IOException branch can still
					// label its entry with this host.
					IPAddress = myIPArray[0] + "." + myIPArray[1] + "."
							+ myIPArray[2] + "."
							+ Integer.toString(currentLoopIP);
					if (currentPingAddr.isReachable(networkTimeOut)) {
						Socket sock = new Socket();

						sock.connect(new InetSocketAddress(currentPingAddr,
								55000));
						if (sock.isConnected()) {
							sock.close();
							// Marks the entry active when it is the same address already saved in
							// settings.
							boolean isActive = IPAddress.equals(activeTVDeviceIP);
							String friendlyName = NetworkUtils
									.getSamsungTVModelSimple(IPAddress);
							currentTVs.add(new SmartTVSmallObject(IPAddress,
									friendlyName, isActive, true));
						}
					}
				} catch (UnknownHostException e) {
				} catch (IOException e) {
					// UnknownHostException is caught above and adds nothing, but any other
					// IOException from the ping or the connect, such as a refused connection,
					// still adds an "Unknown" entry marked inactive and not connected.
					currentTVs.add(new SmartTVSmallObject(IPAddress, "Unknown",
							false, false));
				}
				// Runs for every address, whether or not it failed, so the reported values climb
				// steadily from 0 to 255.
				this.publishProgress(currentLoopIP);
				currentLoopIP++;
			}
		}
		return null;
	}

	private ArrayList<SmartTVSmallObject> getTVs() {
		return currentTVs;
	}
	@Override
	protected void onProgressUpdate(Integer ... values) {
		progressBar.setProgress(values[0].intValue());
	}
}
