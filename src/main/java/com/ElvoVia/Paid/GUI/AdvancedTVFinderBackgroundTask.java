/*
 * Finds TVs on the local network in two passes and fills a list adapter with them. doInBackground
 * probes every address of one /24 subnet. A host that accepts a connection on port 55000 gets an
 * entry named by NetworkUtils, and one whose probe throws an IOException gets an Unknown entry.
 * onPostExecute copies the results into the adapter and asks whether to also search for LG TVs.
 * Yes starts a plain thread that runs lgManager.FindTV and posts each find, a reload and possibly
 * a no-device notice to handler, which updates the adapter and dialogs. currentTVs is the result
 * list both passes write.
 */
package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ElvoVia.LGRemote.HTTPPost;
import com.ElvoVia.LGRemote.LGTVManager;
import com.ElvoVia.LGRemote.TVInfo;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.NetworkUtils;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AdvancedTVFinderBackgroundTask extends AsyncTask<Void, Integer, Void>{

	protected String currentDeviceIP;
	protected int currentLoopIP;
	protected int networkTimeOut;
	protected ProgressBar progressBar;
	protected Activity context; 
	protected DeviceFinder.TVListAdapter adapter;
	protected ArrayList<SmartTVSmallObject> currentTVs;
	protected LGTVManager lgManager;
	protected TextView txtDeviceFinderCaption;
	protected ProgressDialog dialog;
	protected String activeTVDeviceIP;
	
	public static final int HANDLER_MSG_RELOAD = 0;
	public static final int HANDLER_ADD_TV = 1;
	public static final int HANDLER_MSG_DISPLAY_NO_TV = 2;

	/**
	 * System property naming an address whose /24 subnet is swept instead of the phone's Wi-Fi
	 * one; runs and tests set it to 127.0.0.1, where the fake TV listens.
	 */
	public static final String SWEEP_ADDRESS = "devicefinder.sweep.address";

	public static int AdvancedTVFinder_MSG_PROCESSING = 0;
	public static int AdvancedTVFinder_MSG_READY = 1;

	

	public AdvancedTVFinderBackgroundTask(Activity context, 
			ProgressBar progressBar,
			DeviceFinder.TVListAdapter adapter,
			ProgressDialog dialog,
			TextView txtDeviceFinderCaption,
			LGTVManager lgManager ) {
		this.progressBar = progressBar;
		this.context = context;
		// Both arguments are evaluated first, so the Wi-Fi address is looked up even when the
		// property is set. The value must be dotted IPv4 for the split in doInBackground.
		this.currentDeviceIP = System.getProperty(SWEEP_ADDRESS, NetworkUtils.getCurrentIPAddress(this.context));
		this.activeTVDeviceIP =  SettingUtils.GetSettingValue(this.context, SettingKeyEnum.SmartTVIpAddress);

		this.currentLoopIP = 0;
		// Milliseconds each isReachable probe may wait. Across 256 silent hosts, ping waits alone
		// can reach 256 times this value.
		this.networkTimeOut = SettingUtils.getPingTimout(this.context);
		this.currentTVs = new ArrayList<SmartTVSmallObject>();
		this.adapter = adapter;
		this.dialog = dialog;
		this.txtDeviceFinderCaption = txtDeviceFinderCaption;
		this.lgManager = lgManager;
	}

	@Override
	protected void onPostExecute(Void result) {

		// Results reach the adapter only when all three UI references were supplied. Otherwise
		// they stay in currentTVs and no LG prompt appears.
		if(this.dialog != null && this.adapter != null && this.txtDeviceFinderCaption !=null)
		{
			try
			{
				// dismiss can throw if the dialog's window is already gone; the catch lets the
				// list still be filled.
				this.dialog.dismiss();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			adapter.clear();
			for(int i=0; i<this.currentTVs.size(); i++)
			{
				adapter.add(currentTVs.get(i));
			}


			buildConfirmationDialogForLGTv();
		}
	}

	@Override
	protected void onPreExecute() {

		this.currentLoopIP = 0;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String IPAddress="";
		this.currentTVs.clear();
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
	    // Both the connect and the read of the version request below give up after 1000 ms.
	    HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 1000);
	    HttpConnectionParams.setSoTimeout(localBasicHttpParams, 1000);
	    final HttpClient client = new DefaultHttpClient(localBasicHttpParams);
		// Runs only once, because the inner loop itself advances currentLoopIP from 0 to 256. The
		// counter i merely counts the 256 steps.
		while(this.currentLoopIP <= 255)
		{
			String[] myIPArray= this.currentDeviceIP.split("\\.");
			

			for(int i=0 ; i<=255; i++)
			{
				try
				{
					InetAddress currentPingAddr =  InetAddress.getByName(myIPArray[0] + "." + myIPArray[1] + "." + myIPArray[2] + "." + Integer.toString(this.currentLoopIP));
					IPAddress = myIPArray[0] + "." + myIPArray[1] + "." + myIPArray[2] + "." + Integer.toString(this.currentLoopIP);
					if (currentPingAddr.isReachable(this.networkTimeOut))
					{
						//check if samsung tv socket is open:
						Socket sock = new Socket();
						// Waits at most 1000 ms, as the port 8080 request below does, for the host
						// to accept. A refusal or timeout throws IOException, handled below.
						sock.connect(new InetSocketAddress(currentPingAddr, 55000), 1000); 
						if(sock.isConnected())
						{
							sock.close();
							
							// Flags the entry whose address exactly equals the saved TV address.
							boolean isActive  = IPAddress.equals(this.activeTVDeviceIP);
							String friendlyName = NetworkUtils.getSamsungTVModelSimple(IPAddress);
							currentTVs.add(new SmartTVSmallObject(IPAddress, friendlyName, isActive,true));
						}
						
						// This catch keeps HTTP failures from reaching the outer IOException
						// handler, which would add a second, Unknown entry for a host already
						// listed.
						try{
						HttpGet post = new HttpGet("http://" + IPAddress + ":" + HTTPPost.TV_PORT + "/hdcp/api/data?target=version_info");
						HttpResponse httpResponse = client.execute(post);
						HTTPPost.getResponseBody(httpResponse.getEntity());
						
						}catch(Exception ex)
						{}
					}
				}catch(UnknownHostException ex)
				{
					//Ignore
				}
				catch(IOException ex)
				{
					// Reached when isReachable or the port 55000 connect throws. A reachable host
					// without that port open therefore still appears, named Unknown, with both
					// flags false.
					this.currentTVs.add(new SmartTVSmallObject(IPAddress,"Unknown", false, false));
				}
				
				// Sends the host just probed, 0 to 255, to onProgressUpdate on the UI thread.
				publishProgress(this.currentLoopIP);
				this.currentLoopIP++;
			}


		}
		return null;
	}


	private ArrayList<SmartTVSmallObject> getTVs()
	{
		return this.currentTVs;
	}


	@Override
	protected void onProgressUpdate(Integer... values) {

		this.progressBar.setProgress(values[0]);
		
	}



	private void buildConfirmationDialogForLGTv()
	{
		// Showing a dialog for a finishing activity can fail, so the prompt is skipped then.
		if(!this.context.isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

			builder.setTitle("LG Smart TV");

			builder.setMessage("Searching Samsung Devices Completed. Would you like to search for LG TVs?");
			builder.setCancelable(true);


			builder.setPositiveButton(this.context.getResources().getString(R.string.app_dialog_button_yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					try
					{
						// Reshows the progress dialog that onPostExecute dismissed; the RELOAD
						// message dismisses it again.
						AdvancedTVFinderBackgroundTask.this.dialog.show();
					}catch(Exception ex)
					{
						//Ignore
					}
					// FindTV waits up to the LG timeout, so it runs off the UI thread and returns
					// results through handler.
					new Thread(doSearchDevice).start();
				}
			});
			builder.setNegativeButton(this.context.getResources().getString(R.string.app_dialog_button_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					adapter.notifyDataSetChanged();
					txtDeviceFinderCaption.setText("Search completed");
				}
			});


			builder.show();
		}
	}

	private Runnable doSearchDevice = new Runnable(){
		@Override
		public void run() {
			searchLGDevice();
		}
	};

	private void searchLGDevice()
	{

		ArrayList<TVInfo> list = new ArrayList<TVInfo>();
		this.lgManager.FindTV(list, SettingUtils.getLGTVTimeOut(this.context));
		for(int i=0; i< list.size(); i++ )
		{
			TVInfo currentLGInfo = list.get(i);
			try
			{
				// Drops a sweep entry with the same address, matched exactly, so the LG entry
				// replaces it instead of duplicating it.
				removeAlreadyAddeddDevice(currentLGInfo.m_strIP, this.currentTVs);
			}catch(Exception ex)
			{
				//Ignore if does not exist
			}
			SmartTVSmallObject convertedTV = new SmartTVSmallObject(currentLGInfo);
			convertedTV.setIsLG();
			convertedTV.setIsSupported(true);
			this.currentTVs.add(convertedTV);
			// The adapter changes only through handler. Messages to one handler arrive in send
			// order, so every ADD_TV is handled before the RELOAD below.
			Message msg = this.handler.obtainMessage();
			msg.what = AdvancedTVFinderBackgroundTask.HANDLER_ADD_TV;
			msg.obj = convertedTV;
			handler.sendMessage(msg);


		}

		handler.sendEmptyMessage(HANDLER_MSG_RELOAD);

		// Counts entries whose isSupported is true, including the LG ones just added. With none,
		// the no-device dialog follows the reload.
		int compatibilieTVCount = 0;
		try
		{
		for(SmartTVSmallObject tv : this.currentTVs)
		{
			if(tv.isSupported())
			{
				compatibilieTVCount++;
			}
			
		}
		if(compatibilieTVCount == 0)
		{
			handler.sendEmptyMessage(HANDLER_MSG_DISPLAY_NO_TV);
		}
		}catch(Exception ex)
		{
			//ignore
		}
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread constructing the task,
	 * and handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// RELOAD and DISPLAY_NO_TV skip dialog work once the activity is finishing. ADD_TV has
			// no such check.
			if(msg.what == HANDLER_MSG_RELOAD && !AdvancedTVFinderBackgroundTask.this.context.isFinishing())
			{
				AdvancedTVFinderBackgroundTask.this.dialog.dismiss();
				
				adapter.notifyDataSetChanged();
				txtDeviceFinderCaption.setText("Search completed");
			}
			if(msg.what == HANDLER_ADD_TV)
			{
				try
				{
					removeAlreadyAddeddDevice(((SmartTVSmallObject)msg.obj).getIpAddress(), adapter);
				}catch(Exception ex)
				{
					//Ignore
				}
				adapter.add((SmartTVSmallObject)msg.obj);

			}
			if(msg.what == HANDLER_MSG_DISPLAY_NO_TV && !AdvancedTVFinderBackgroundTask.this.context.isFinishing())
			{
				AdvancedTVFinderBackgroundTask.this.dialog.dismiss();
				
				txtDeviceFinderCaption.setText("Search completed");
				AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedTVFinderBackgroundTask.this.context);
				builder.setTitle(AdvancedTVFinderBackgroundTask.this.context.getString(R.string.app_devicefinder_nodevice_dialog_title));
				builder.setMessage(AdvancedTVFinderBackgroundTask.this.context.getString(R.string.app_devicefinder_nodevice_dialog_content));
				// The dialog is not cancelable, so the user must press OK, whose empty listener
				// just lets it close.
				builder.setCancelable(false);
				builder.setPositiveButton(AdvancedTVFinderBackgroundTask.this.context.getString(R.string.app_dialog_button_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				builder.show();
			}
		}
	};

	/**
	 * Scans the whole adapter and removes only the last item whose address matches, ignoring case.
	 * No match leaves the adapter unchanged.
	 */
	public void removeAlreadyAddeddDevice(String ipAddress, ArrayAdapter<SmartTVSmallObject> adapter)
	{
		SmartTVSmallObject objectToRemove = null;
		for(int i=0; i< adapter.getCount(); i++)
		{
			if(adapter.getItem(i).getIpAddress().equalsIgnoreCase(ipAddress))
			{
				objectToRemove= adapter.getItem(i);
			}
		}
		if(objectToRemove != null)
		{
			adapter.remove(objectToRemove);
		}
	}

	/**
	 * Like the adapter version, but with a case-sensitive match. foundedIndex is an int, so
	 * list.remove takes the by-index overload and removes that one element.
	 */
	public void removeAlreadyAddeddDevice(String ipAddress, ArrayList<SmartTVSmallObject> list)
	{
		int foundedIndex = -1;
		for(int i=0; i< list.size(); i++)
		{
			if(list.get(i).getIpAddress().equals(ipAddress))
			{
				foundedIndex = i;
			}
		}
		if(foundedIndex >= 0)
		{
			list.remove(foundedIndex);
		}
	}
	
	

}
