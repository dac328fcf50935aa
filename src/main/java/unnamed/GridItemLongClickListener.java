/*
 * Starts a drag of a favourites grid cell on long press and hides the cell while it is dragged.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.view.View;

/**
 * A long press on a cell of the favourites grid starts dragging that cell. The cell travels as
 * the drag's local state, hidden while it is dragged; FavDragListener moves it across the grid and
 * shows it again when the drag ends.
 */
public class GridItemLongClickListener implements View.OnLongClickListener {

    /** The screen holding the grid; the drag itself needs nothing from it. */
    public GridItemLongClickListener(Context context) {
    }

    @Override
    public boolean onLongClick(View cell) {
        // The clip is empty because the cell itself travels as the local state.
        ClipData data = ClipData.newPlainText("", "");
        // When the drag does not start, the cell stays visible, so it is never left hidden.
        if (cell.startDrag(data, new View.DragShadowBuilder(cell), cell, 0)) {
            cell.setVisibility(View.INVISIBLE);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
