/*
 * An ImageView that takes its measured size from a linked VolumeImageViewSmall and ignores its own
 * measure specs. setTargetVolumView must be called before the first measure pass, and the target
 * should be measured first.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NaviPad extends ImageView {

	
	private VolumeImageViewSmall targetVolumView;
	
	public NaviPad(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public NaviPad(Context context){
		super(context);
	}
	
	public void setTargetVolumView(VolumeImageViewSmall volumeView){
		this.targetVolumView = volumeView;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(targetVolumView.getMeasuredWidth(), targetVolumView.getMeasuredHeight());
	}

}
