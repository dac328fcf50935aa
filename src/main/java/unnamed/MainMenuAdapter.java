/*
 * Feeds the main menu grid with six entries, each pairing a label with an icon from two lists
 * built in the same order by the constructor and loadIcons. Position n shows labels.get(n) with
 * icons[n], so both lists must keep the same length and order when an entry is added. The entry
 * count comes from the icon array.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.MyApp;
import com.ElvoVia.Paid.R;

import java.util.ArrayList;

public class MainMenuAdapter extends BaseAdapter {
	private Context context;
	private MyApp app;
	// Whether the fragment variant of the grid item layout is used
	private boolean fragmentLayout = false;

	private ArrayList<String> labels = new ArrayList<String>();
	private Integer[] icons = {};

	public MainMenuAdapter(Context context) {
		this.context = context;
		this.app = (MyApp) context.getApplicationContext();
		// Labels come from string resources in menu order; the last one is a literal.
		labels.add(this.context.getResources().getString(R.string.app_main_menu_Home));
		labels.add(this.context.getResources().getString(R.string.app_main_menu_Standard));
		labels.add(this.context.getResources().getString(R.string.app_main_menu_FullPad));
		labels.add(this.context.getResources().getString(R.string.app_main_menu_Favourites));
		labels.add(this.context.getResources().getString(R.string.menu_dlna));
		labels.add("Multimedia");
		loadIcons();
	}

	@Override
	public final int getCount() {
		// Six icons give six cells; labels must have at least as many entries, or getView throws
		// for the extra positions.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Callers get no item object here; each cell's content is reached only by position in
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid = convertView;
		
		LayoutInflater inflater;
		// A passed-in convertView is bound again, with the item at its new position.
		if (grid == null) {
			inflater = LayoutInflater.from(context);
			if (fragmentLayout) {
				grid = inflater.inflate(R.layout.maingrid_fragment, null);
			} else {
				grid = inflater.inflate(R.layout.maingrid, null);
			}
		}
		if (fragmentLayout) {
			// In the fragment layout the first cell is shown as active; resource 0 clears the
			// background on every other cell, including recycled ones.
			grid.setBackgroundResource(position == 0 ? R.drawable.table_list_background_active : 0);
		}
		ImageView imgView = grid.findViewById(R.id.GridViewItemImage);
		TextView txtView = grid.findViewById(R.id.GridViewItemText);
		imgView.setImageResource(icons[position]);
		txtView.setText(labels.get(position));
		txtView.setTypeface(FontProvider.getLightTypeface());
		return grid;
	}
	/**
	 * Builds the icon array in the same order as the labels.
	 */
	private void loadIcons() {
		ArrayList<Integer> iconsAL = new ArrayList<Integer>();

		iconsAL.add(R.drawable.new_layout_home_screen_home_2);
		iconsAL.add(R.drawable.new_layout_home_screen_standard_2);
		iconsAL.add(R.drawable.new_layout_home_screen_keyboard_2);
		iconsAL.add(R.drawable.new_layout_home_screen_favourites_2);
		iconsAL.add(R.drawable.new_layout_home_screen_dlna_server);
		iconsAL.add(R.drawable.new_layout_home_screen_dlna_viewer);
		// Turns the list into the Integer array that getCount and getView index.
		icons = new Integer[iconsAL.size()];
		iconsAL.toArray(icons);
	}

}
