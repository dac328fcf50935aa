/*
 * Supplies the cells of the home menu grid, pairing the icon at each position in mThumbIds with
 * the label at the same position in items. getCount follows mThumbIds, so both lists must keep the
 * same length and the order of the SCREEN_ constants. The two constructors fill the same labels
 * and differ only in useFragmentDesgin, which picks the cell layout and turns on the background
 * highlight for the first cell. getItem and getItemId return null and 0 for every position.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoVia.Paid.R;

import java.util.ArrayList;

public class InitMenuDataAdapter extends BaseAdapter {

	/**
	 * Each constant equals a grid position; SCREEN_DLNA = 6 is the seventh cell, with the DLNA
	 * label and the dlna_server icon.
	 */
	public static final int SCREEN_HOME = 0;
	public static final int SCREEN_STANDARD= 1;
	public static final int SCREEN_MEDIA= 2;
	public static final int SCREEN_KEYBOARD= 3;
	public static final int SCREEN_SENSE= 4;
	public static final int SCREEN_FAV = 5;
	public static final int SCREEN_DLNA = 6;
	public static final int SCREEN_DLNA_VIEWER = 7;
	public static final int SCREEN_SEND_NOTIFICATON = 8;
	public static final int SCREEN_SETTINGS = 9;
	
	/**
	 * Decides both the inflated layout and whether getView sets the cell background.
	 */
	private boolean useFragmentDesgin = false;
	
    @Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Filled once in the constructor; entry i is the label drawn under mThumbIds[i].
	 */
	private ArrayList<String> items = new ArrayList<String>();

	@Override
	public final int getCount() {

		// The count comes from the icon array, so a label list shorter than the icons would make
		// getView fail on items.get.
		return mThumbIds.length;

	}

	private Context context;

	public InitMenuDataAdapter(Context _context) {
		this.context = _context;

		// The insertion order must match the SCREEN_ constants and mThumbIds.
		items.add(context.getResources().getString(R.string.app_main_menu_Home));
		items.add(context.getResources().getString(R.string.app_main_menu_Standard));
		items.add(context.getResources().getString(R.string.app_main_menu_Multimedia));
		items.add(context.getResources().getString(R.string.app_main_menu_Keyboard));
		items.add(context.getResources().getString(R.string.app_main_menu_Sense));
		items.add(context.getResources().getString(R.string.app_main_menu_Favourites));
		items.add(context.getResources().getString(R.string.app_main_menu_DLNA));
		items.add(context.getResources().getString(R.string.app_main_menu_DLNA_Browser));

		items.add(context.getResources().getString(R.string.app_main_menu_Notification));
		items.add(context.getResources().getString(R.string.app_main_menu_Settings));
	}
	
	public InitMenuDataAdapter(Context _context, boolean useFragmentDesgin) {
		this.context = _context;
		this.useFragmentDesgin = useFragmentDesgin;

		items.add(context.getResources().getString(R.string.app_main_menu_Home));
		items.add(context.getResources().getString(R.string.app_main_menu_Standard));
		items.add(context.getResources().getString(R.string.app_main_menu_Multimedia));
		items.add(context.getResources().getString(R.string.app_main_menu_Keyboard));
		items.add(context.getResources().getString(R.string.app_main_menu_Sense));
		items.add(context.getResources().getString(R.string.app_main_menu_Favourites));
		items.add(context.getResources().getString(R.string.app_main_menu_DLNA));
		items.add(context.getResources().getString(R.string.app_main_menu_DLNA_Browser));

		items.add(context.getResources().getString(R.string.app_main_menu_Notification));
		items.add(context.getResources().getString(R.string.app_main_menu_Settings));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView GridViewItemImage;
		TextView GridViewItemText;

		View v = convertView;
		
		// A new cell is inflated only when there is no recycled view, and a recycled view comes
		// from the same adapter and therefore the same layout.
		if (v == null) {
			
			LayoutInflater li = LayoutInflater.from(this.context);
			
			if (useFragmentDesgin)
			{
				// Inflating with a null root drops the layout root's own layout_ attributes, so
				// the grid applies its default cell params.
				v= li.inflate(R.layout.maingrid_fragment, null);
			}
			else
			{
				v= li.inflate(R.layout.maingrid, null);
			}
		}

		// Bind on every call, recycled views may belong to another position; only position 0 is
		// active.
		if (useFragmentDesgin) v.setBackgroundResource(position == 0 ? R.drawable.table_list_background_active : 0);
		// Both layouts must contain these two ids, since the results are used without null checks.
		GridViewItemImage = v.findViewById(R.id.GridViewItemImage);
		GridViewItemText = v.findViewById(R.id.GridViewItemText);

		GridViewItemImage.setImageResource(mThumbIds[position]);
		GridViewItemText.setText(items.get(position));
		
		return v;
	}

	/**
	 * The icons are listed in SCREEN_ constant order, from Home at 0 to Settings at 9.
	 */
	private Integer[] mThumbIds = {
			R.drawable.new_layout_home_screen_home,
			R.drawable.new_layout_home_screen_standard,
			R.drawable.new_layout_home_screen_media,
			R.drawable.new_layout_home_screen_keyboard,
			R.drawable.new_layout_home_screen_sense,
			R.drawable.new_layout_home_screen_favourites,
			R.drawable.new_layout_home_screen_dlna_server,
			R.drawable.new_layout_home_screen_dlna_viewer,
			R.drawable.new_layout_home_screen_notification,
			R.drawable.new_layout_home_screen_settings
			
	};

}
