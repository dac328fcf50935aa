/*
 * Shows DlnaEntry objects as rows of text and a type icon. Each row's text is the entry's
 * toString. For a media item, the first resource's content format picks a video, image or audio
 * icon from DLNAPlayer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.DLNAPlayer;
import com.ElvoVia.Paid.R;

import java.util.ArrayList;

public class DlnaPlayerAdapter extends ArrayAdapter<DlnaEntry> {
	final DLNAPlayer activity;
	private ArrayList<DlnaEntry> items;
	
	public DlnaPlayerAdapter(DLNAPlayer activity, Context context, int textViewResourceId, ArrayList<DlnaEntry> items ) {
		super(context, textViewResourceId, items);		
		
		this.activity = activity;
		this.items = items;		
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; parent is used only for layout parameters, not
		// attached.
		View row = activity.getLayoutInflater().inflate(R.layout.simple_list_item_custom,parent, false);
		// Empty data or a null entry returns the bare row with no text set.
		if(items.size() == 0 || this.getItem(position) == null)
			return row;
		DlnaEntry item = this.getItem(position);
		
		if(item==null)
			return row;
		
		TextView textView = row.findViewById(R.id.text1);
		ImageView imageView = row.findViewById(R.id.img);
		textView.setText(this.getItem(position).toString());
		
		// Only items with a resource get a type icon. Titles, containers and items without a
		// resource keep the layout's default image.
		if((!item.isTitleOnly()) && (!item.isContainer()) && (!item.getItem().getResources().isEmpty()))
		{
			// Only the first resource is looked at; its content format is the MIME part of the
			// protocol info, e.g. video/mp4.
			String imgType = item.getItem().getResources().get(0).getProtocolInfo().getContentFormat();
			
			// The checks run in order and each can overwrite the last, so a format containing both
			// image and audio ends with the audio icon; a format matching none keeps the layout's
			// default image.
			if(imgType.contains("video"))
				imageView.setImageBitmap(DLNAPlayer.getVideoIcon(activity));
			if(imgType.contains("image"))
				imageView.setImageBitmap(DLNAPlayer.getImageIcon(activity));
			if(imgType.contains("audio"))
				imageView.setImageBitmap(DLNAPlayer.getAudioIcon(activity));
			}
		
		return row;
	}
}
