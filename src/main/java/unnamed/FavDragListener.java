package unnamed;

import android.view.DragEvent;
import android.view.View;

import com.ElvoVia.Paid.GUI.ActivityFav;

/**
 * Reorders the favourites grid live while a view is dragged across it, and the saved list once
 * the drag ends.
 */
public class FavDragListener implements View.OnDragListener {
	final ActivityFav activity;
	public FavDragListener( ActivityFav activity ){

		this.activity = activity;
	}

	@Override public boolean onDrag(View destView, DragEvent event){
		
		// The dragged view is passed as the local state of the drag.
		View srcView = (View)event.getLocalState();
		
		switch( event.getAction() ){
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_EXITED:
		        break;
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				// Hovering over the dragged view itself causes no move.
				if (srcView == destView)
					break;

				int index = ActivityFav.getSlotAt(activity, event.getX(), event.getY());
		        // The view is removed and then re-added at the slot under the pointer.
		        ActivityFav.getDynamicGrid(activity).removeView(srcView);
		        ActivityFav.getDynamicGrid(activity).addView(srcView, index);
		        break;
			case DragEvent.ACTION_DROP:
				srcView.setVisibility(View.VISIBLE);
		        break;
			case DragEvent.ACTION_DRAG_ENDED:
				// If the drop failed, the view is shown again. A successful drop already did this
				// in ACTION_DROP.
				if(!event.getResult() )
					srcView.setVisibility(View.VISIBLE);
				// The saved list follows the order the views were moved to.
				activity.saveGridOrder();
		        break;
		}
	    return true;
	}
}
