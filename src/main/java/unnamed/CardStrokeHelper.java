/*
 * Draws a card's outline and keeps its content clear of it. The stroke color and width, loaded
 * from styled attributes or set later, go into a fresh GradientDrawable that becomes the card's
 * foreground. The width is also added to each side of the card's content padding.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.RestrictTo;
import android.support.design.R;
import android.support.design.card.MaterialCardView;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CardStrokeHelper {

    /**
     * -1 marks no stroke. It is also the int value of opaque white, so a white color set here
     * draws no stroke either.
     */
    private int strokeColor;
    private int strokeWidth;
    private final MaterialCardView card;

    public CardStrokeHelper(MaterialCardView card) {
        this.card = card;
    }

    public void loadAttributes(TypedArray styledAttrs) {
        // A missing color attribute yields -1 and a missing width yields 0, so by default no
        // stroke is drawn and padding gains nothing.
        strokeColor = styledAttrs.getColor(R.styleable.MaterialCardView_strokeColor, -1);
        strokeWidth = styledAttrs.getDimensionPixelSize(R.styleable.MaterialCardView_strokeWidth, 0);
        updateForeground();
        updatePadding();
    }

    public void setStrokeColor(@ColorInt int color) {
        strokeColor = color;
        updateForeground();
    }

    @ColorInt
    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeWidth(@Dimension int strokeWidth) {
        this.strokeWidth = strokeWidth;
        updateForeground();
        updatePadding();
    }

    @Dimension
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The card's radius is copied only when the drawable is built, so a later radius change needs
     * another call to keep the outline's corners matching.
     */
    public void updateForeground() {
        card.setForeground(buildForeground());
    }

    private Drawable buildForeground() {
        GradientDrawable fgDrawable = new GradientDrawable();
        fgDrawable.setCornerRadius(card.getRadius());
        if (strokeColor != -1) {
            fgDrawable.setStroke(strokeWidth, strokeColor);
        }
        return fgDrawable;
    }

    private void updatePadding() {
        int left = card.getContentPaddingLeft() + strokeWidth;
        int top = card.getContentPaddingTop() + strokeWidth;
        int right = card.getContentPaddingRight() + strokeWidth;
        int bottom = card.getContentPaddingBottom() + strokeWidth;
        card.setContentPadding(left, top, right, bottom);
    }
}
