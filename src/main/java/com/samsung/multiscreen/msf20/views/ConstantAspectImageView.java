/*
 * Sizes an ImageView from its width alone: the parent decides the width, and the height follows a
 * ratio that can be changed at runtime.
 */
package com.samsung.multiscreen.msf20.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height is always its measured width times the aspect ratio.
 */
public class ConstantAspectImageView extends ImageView{

    /**
     * Height divided by width; the default of 1.0 gives a square view.
     */
    private float aspectRatio = 1.0f;

    public ConstantAspectImageView(Context context) {
        super(context);
    }

    public ConstantAspectImageView(Context context, AttributeSet attributeSet){
        this(context,attributeSet,0);
    }

    public ConstantAspectImageView(Context context, AttributeSet attributeSet, int style){
        super(context, attributeSet, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super.onMeasure runs first so the measured width is known. The height spec is then
        // ignored and the product is truncated: a width of 300 gives 225 at ratio 0.75 and 99 at
        // ratio 0.333.
        setMeasuredDimension(this.getMeasuredWidth(), (int) (this.getMeasuredWidth() * aspectRatio));
    }

    public void setAspect(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout makes the new ratio take effect on the next measure pass; without it the
        // view keeps its old height.
        requestLayout();
    }
}
