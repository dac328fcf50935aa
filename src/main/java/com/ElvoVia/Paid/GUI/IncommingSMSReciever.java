/*
 * Handles incoming SMS broadcasts by storing the context and intent in fields and starting
 * HandleIncommingSMS. The task's background step decodes the PDUs into a body and sender and looks
 * the sender up in contact data. Receiver fields carry those results to onPostExecute, which calls
 * SendTVNotificationService.startActionDisplaySMS only when the background step returned true.
 */
package com.ElvoVia.Paid.GUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;

public class IncommingSMSReciever extends BroadcastReceiver {

	private Intent _intent = null;
	private Context _context = null;
	private String displayName = ""; 
	private String retrievedPhone = "";
	private SmsMessage msgs [] = null; 
	private String smsContent = "";
	private String smsSender = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		_context = context;
		_intent = intent;

		new HandleIncommingSMS().execute("");		
	}

	private class HandleIncommingSMS extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			final Bundle bundle = _intent.getExtras();

			if (bundle != null) {
				// Retrieve the SMS
				Object[] pdus = (Object[]) bundle.get("pdus"); 
				if (pdus == null)
					return false;
				// A long message can arrive as several PDUs. Their bodies are joined in order; the
				// sender is that of the last non-null part. Each SMS starts afresh, as the receiver is reused.
				msgs = new SmsMessage[pdus.length]; 
				smsContent = "";
				displayName = "";

				for (int i=0; i<msgs.length; i++) {
					msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);        

					if (msgs[i] != null) {
						smsContent += msgs[i].getMessageBody().toString();
						smsSender = msgs[i].getOriginatingAddress();
					}
				}

				// Empty or single-space bodies are dropped, and so is a null cursor from the
				// query. A query matching nothing still returns true, with an empty name.
				if (!smsContent.equals("") && !smsContent.equals(" ")) {
					// Get the contact info
					Cursor cursor = _context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,null,"data1 LIKE ?",new String[] { "%" + smsSender }, null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
							retrievedPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
						}
						cursor.close();
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}

			return true;
		}

		protected void onPostExecute(Boolean result) {
			// A false result, meaning no PDUs, a blank body or a null cursor, sends nothing to the
			// TV.
			if (result.booleanValue() == true) {
				SendTVNotificationService.startActionDisplaySMS(_context, smsSender, displayName, smsContent);
			}
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
