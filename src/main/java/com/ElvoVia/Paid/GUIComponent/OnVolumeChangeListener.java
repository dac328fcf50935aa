/*
 * Callback for knob steps; VolumeImageView passes itself and +1 or -1.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.view.View;

public interface OnVolumeChangeListener {

	public abstract void OnVolumeChangeListener(View v, int changeDirection);
	
}
