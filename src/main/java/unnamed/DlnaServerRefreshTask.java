package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ElvoVia.Paid.GUI.DLNAServerActivity;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Services.WireUpnpService;

/**
 * Raw AsyncTask whose arguments are not used.
 */
public class DlnaServerRefreshTask extends AsyncTask {
	final DLNAServerActivity activity;

	public DlnaServerRefreshTask(DLNAServerActivity parent) {
		super();
		activity = parent;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute() passes no arguments, and an Object[] can't be cast to Integer[].
		return refreshService();
	}

	@Override
	protected void onPostExecute(Object result) {
		onRefreshFinished((Void) result);
	}


	protected Void refreshService(Integer... params) {
		try {
			// If the service is connected, it rebuilds its media library. Otherwise BIND_AUTO_CREATE
			// starts the service and the activity's ServiceConnection takes over.
			if (DLNAServerActivity.getUpnpService(activity) != null) {
				DLNAServerActivity.getUpnpService(activity).refresh();
			} else {
				Intent i = new Intent(activity, WireUpnpService.class);
				activity.bindService(i, DLNAServerActivity.getServiceConnection(activity),
						Context.BIND_AUTO_CREATE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	protected void onRefreshFinished(Void result) {
		DLNAServerActivity.getRefreshingDialog(activity).dismiss();
		Toast.makeText(activity, R.string.dlna_server_toast_refreshing, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPreExecute() {
		// Shown on the UI thread before the background work, and dismissed in onRefreshFinished.
		DLNAServerActivity.getRefreshingDialog(activity).show();
	}
}
