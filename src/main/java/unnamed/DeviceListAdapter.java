/*
 * An ArrayAdapter that shows each Device2 as a single text row, using the platform's simple list
 * item layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The found TVs, one row each with the TV's name. It holds its own copy of the list it is given,
 * so clearing the adapter leaves the registry's list alone.
 */
public class DeviceListAdapter extends ArrayAdapter<Device2> {

    public DeviceListAdapter(Context context, List<Device2> devices) {
        // The list is copied here, so adding to or clearing the adapter never changes the list the
        // caller passed in.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(devices));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The default row would show toString(), so the text is replaced with the device's name.
        row.setText(getItem(position).getName());
        return row;
    }
}
