/*
 * Callback for a touch on a center image, with the touched direction.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.view.View;

public interface OnCenterImageTouchListener {
	public abstract void OnCenterImageTouchListener(View v, int touchedDirection);
}
