package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.chip.Chip;
import android.text.TextUtils;

import java.util.List;

public class ChipAccessibilityDelegate extends vs {

    final Chip chip;

    public ChipAccessibilityDelegate(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    @Override
    protected int a(float x, float y) {
        return Chip.b(chip) && Chip.c(chip).contains(x, y) ? 0 : -1;
    }

    @Override
    protected void a(List<Integer> virtualViewIds) {
        if (Chip.b(chip)) {
            virtualViewIds.add(0);
        }
    }

    @Override
    protected void a(int virtualViewId, um node) {
        if (Chip.b(chip)) {
            CharSequence contentDescription = chip.getCloseIconContentDescription();
            if (contentDescription != null) {
                node.d(contentDescription);
            } else {
                CharSequence chipText = chip.getText();
                Context context = chip.getContext();
                int resId = bb.mtrl_chip_close_icon_content_description;

                node.d(context.getString(resId, TextUtils.isEmpty(chipText) ? "" : chipText).trim());
            }
            node.b(Chip.d(chip));
            node.a(un.e);
            node.j(chip.isEnabled());
        } else {
            node.d("");
            node.b(Chip.c());
        }
    }

    @Override
    protected void a(um node) {
        node.a(Chip.a(chip) != null && Chip.a(chip).w());
        node.b(Chip.class.getName());
        CharSequence chipText = chip.getText();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            node.c(chipText);
        } else {
            node.d(chipText);
        }
    }

    @Override
    protected boolean a(int virtualViewId, int action, Bundle arguments) {
        // 16 is the click action
        if (action == 16 && virtualViewId == 0) {
            return chip.b();
        }
        return false;
    }
}
