/*
 * Binds a list of DlnaFolderItem objects to rows that show a checkbox and a name, reusing recycled
 * rows where it can. The same list given to the superclass is kept in items, so getView reads rows
 * from the adapter's own data.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.DLNAFolderSelectorActivity;
import com.ElvoVia.Paid.R;

import java.util.ArrayList;

public class DlnaFolderAdapter extends ArrayAdapter<DlnaFolderItem> {
	final DLNAFolderSelectorActivity activity;
	
	private ArrayList<DlnaFolderItem> items;

	public DlnaFolderAdapter(DLNAFolderSelectorActivity parent, Context context, int textViewResourceId, ArrayList<DlnaFolderItem> items) {
		super(context, textViewResourceId, items);
		activity = parent;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new row is inflated only when the list has no recycled view to hand back.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.listview_dlnafolder, null);
		}
		
		DlnaFolderItem item = items.get(position);
		// A null item leaves the row as inflated or as last bound.
		if (item != null) {
			CheckBox cbName = v.findViewById(R.id.cbDLNAFolderItem);
			TextView txtName = v.findViewById(R.id.txtDLNAFolderItem);
			// Each bind sets both views, so a recycled row never keeps the previous item's check
			// state or name.
			if (cbName != null)
				cbName.setChecked(item.getSelected());
			if (txtName != null)
				txtName.setText(item.getName());
		}
		return v;
	}
}
