/*
 * Reacts to phone-state broadcasts. When the state is ringing, it wraps the context and intent in
 * a BackgroundTaskHelper and runs IncomingCallBackgroundTask. That task looks the caller's number
 * up in the contacts data table off the main thread, then passes the number and display name to
 * SendTVNotificationService.startActionDisplayCall.
 */
package com.ElvoVia.Paid.GUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class IncommingCallReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			String state = bundle.getString(TelephonyManager.EXTRA_STATE);
			// Null and idle states stop here; other non-ringing states are only logged.
			if (state != null && !state.contains("IDLE")) {
				Log.i("IncomingCallReceiver", "State: " + state);

				if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
					BackgroundTaskHelper helper = new BackgroundTaskHelper(context,intent);
					new IncomingCallBackgroundTask().execute(helper);
				}				
			}
		}
	}

	/**
	 * Carries the context and intent as the single parameter the AsyncTask takes.
	 */
	private class BackgroundTaskHelper {
		private Context _context = null;
		private Intent _intent = null;

		public BackgroundTaskHelper(Context context, Intent intent) {
			_context = context;
			_intent = intent;
		}

		public Context getContext() {
			return _context;
		}

		public Intent getIntent() {
			return _intent;
		}
	}

	/**
	 * Results live in fields because doInBackground returns only a marker string; onPostExecute
	 * reads them on the main thread after doInBackground has filled them.
	 */
	private class IncomingCallBackgroundTask extends AsyncTask<BackgroundTaskHelper, Void, String> {
		private String finalPhoneNumber = "";
		private String finalDisplayName = "";
		private Context ctx = null;

		protected String doInBackground(BackgroundTaskHelper... params) {
			String retrievedPhone = "";
			String displayName = "";

			// Only the first helper is read; onReceive always passes exactly one.
			BackgroundTaskHelper h = params[0];
			Intent intent = h.getIntent();
			Context context = h.getContext();

			Bundle bundle = intent.getExtras();
			ctx = context;

			// Retrieve the incoming phone number
			retrievedPhone = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
			// Matches rows whose data1 ends with the incoming number, so a stored number with an
			// extra prefix still matches. A withheld (empty) number is looked up in no contact.
			Cursor cursor = TextUtils.isEmpty(retrievedPhone) ? null : context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,null,"data1 LIKE ?",new String[] { "%" + retrievedPhone }, null);

			if (cursor != null) {
				// If several rows match, the last row's display name wins. With no match the name
				// stays empty, and the number is still sent.
				while (cursor.moveToNext()) {
					displayName = cursor.getString(cursor .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
					cursor.getString(cursor .getColumnIndex(ContactsContract.Data.DATA1));
				}
				cursor.close();
			}

			finalPhoneNumber = retrievedPhone;
			finalDisplayName = displayName;

			return "Executed";
		}

		protected void onPostExecute(String result) {
			SendTVNotificationService.startActionDisplayCall(ctx, finalPhoneNumber, finalDisplayName);	
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
