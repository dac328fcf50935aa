/*
 * Dialog fragment that lets the user pick a key name for a custom remote button. It fills a
 * spinner with the sorted names of the KeyCode constants. On OK it builds a new
 * RCCustomButtonHolder from the current holder's Index and the chosen name, and passes it to the
 * listener set with setListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ElvoVia.Paid.GUI.ActivityFav;
import com.ElvoVia.Paid.GUI.util.RCCustomButtonHolder;
import com.ElvoVia.Paid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RemoteKeySelectorDialog extends DialogFragment
{
	RemoteKeySelectorListener listener;
	private ActivityFav activity;
	private ArrayList<String> keyNames = new ArrayList<String>();
	Spinner spinner;
	RCCustomButtonHolder holder;
	
	public RemoteKeySelectorDialog() {
		
			// Used when the fragment is recreated: with no holder and no listener, OK only closes
			// the dialog.
	}
	public RemoteKeySelectorDialog(RCCustomButtonHolder holder) {
		
		this.holder = holder;
	}
	public void setListener(RemoteKeySelectorListener listener) {
		
		this.listener = listener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Arrays.toString gives "[A, B, C]"; the regex drops the first and last characters, the
	 * brackets, and splitting on ", " gives A, B and C. A constant whose toString holds ", " would
	 * be split apart, and an empty enum yields one empty string.
	 */
	public static String[] enumNames(Class<? extends Enum<?>> e) {
			String temp = Arrays.toString(e.getEnumConstants());
			temp = temp.replaceAll("^.|.$", "");
			return temp.split(", ");
		}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// activity is set only when the dialog is hosted by ActivityFav.
		if( getActivity() instanceof ActivityFav )
			activity = (ActivityFav)getActivity();
		

		Collections.addAll(keyNames, enumNames(KeyCode.class));
		// Sorted alphabetically, so spinner order doesn't follow declaration order.
		Collections.sort(keyNames);
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_customer_rc_selector, null);
		
		spinner = view.findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter;  
		
		adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, keyNames);
		spinner.setAdapter(adapter);
	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder
		.setTitle(R.string.dialog_select_remote_key_title)  
		.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// Without a listener, OK just closes the dialog.
				if (listener == null)
					return;
				
				try
				{
					// If the new holder can't be built, the old holder is kept and still passed
					// on.
					holder = new RCCustomButtonHolder(holder.Index, spinner.getSelectedItem().toString());
				}catch(Exception ex){
				}
				
				listener.onHolderSelected(holder);
				
			}
		});
	
		return builder.create();
	}

}
