/*
 * Gives a chip's close icon one virtual accessibility node, id 0, beside the chip itself. Hit
 * tests, the visible-view list and node population all depend on Chip.b(chip). A click action on
 * node 0 is forwarded to performCloseIconClick.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.R;
import android.support.design.chip.Chip;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;
import android.text.TextUtils;

import java.util.List;

public class ChipAccessibilityDelegate extends ExploreByTouchHelper {

    final Chip chip;

    /**
     * super registers the helper on view, but every query reads the separate chip argument.
     */
    public ChipAccessibilityDelegate(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        // -1 is the helper's host id, so touches that miss the icon, or any touch when
        // Chip.b(chip) is false, go to the chip itself.
        return Chip.b(chip) && Chip.c(chip).contains(x, y) ? 0 : -1;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        if (Chip.b(chip)) {
            virtualViewIds.add(0);
        }
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        if (Chip.b(chip)) {
            CharSequence contentDescription = chip.getCloseIconContentDescription();
            if (contentDescription != null) {
                node.setContentDescription(contentDescription);
            } else {
                CharSequence chipText = chip.getText();
                Context context = chip.getContext();
                int resId = R.string.mtrl_chip_close_icon_content_description;

                // Without an explicit description, the chip text is formatted into a string
                // resource and trimmed. Empty text is passed as an empty argument.
                node.setContentDescription(context.getString(resId, TextUtils.isEmpty(chipText) ? "" : chipText).trim());
            }
            node.setBoundsInParent(Chip.d(chip));
            node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            node.setEnabled(chip.isEnabled());
        } else {
            // The helper requires a description and parent bounds on every virtual node, so
            // placeholder values are set even when node 0 is not exposed.
            node.setContentDescription("");
            node.setBoundsInParent(Chip.c());
        }
    }

    @Override
    protected void onPopulateNodeForHost(AccessibilityNodeInfoCompat node) {
        node.setCheckable(Chip.a(chip) != null && Chip.a(chip).isCheckable());
        node.setClassName(Chip.class.getName());
        CharSequence chipText = chip.getText();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            node.setText(chipText);
        } else {
            node.setContentDescription(chipText);
        }
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // Only a click on node 0 is handled; false tells the helper the action was not performed.
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && virtualViewId == 0) {
            return chip.performCloseIconClick();
        }
        return false;
    }
}
