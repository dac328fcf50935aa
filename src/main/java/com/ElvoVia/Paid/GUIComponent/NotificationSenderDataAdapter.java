/*
 * Feeds the list from NotificationObjectFactory into a grid of icon-and-title cells. The list is
 * built once in the constructor, so a later change to the sender name setting only shows up in a
 * new adapter.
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

public class NotificationSenderDataAdapter extends BaseAdapter {

	private ArrayList<NotificationObject> items;
	private Context context;
	
	
	public NotificationSenderDataAdapter(Context context){
		this.context = context;
		this.items = NotificationObjectFactory.getNotificationObjects(context);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0; positions, not ids, identify the items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.maingrid, null);
		}
		// A recycled cell is filled again, with the item at its new position.
		NotificationObject currentItem = items.get(position);

		ImageView GridViewItemImage = view.findViewById(R.id.GridViewItemImage);
		TextView GridViewItemText    =  view.findViewById(R.id.GridViewItemText);

		GridViewItemImage.setImageResource(currentItem.getIconResourceId());
		// The title lookup has an entry for every type the factory creates, so getString is never
		// handed -1 here.
		GridViewItemText.setText(parent.getResources().getString(currentItem.getTitleResourceId()));
		return view;
	}
}
