/*
 * Callback for a power-off button click, passing the clicked view.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.view.View;

public interface OnPowerOffButtonClicked {
	public abstract void OnPowerOffButtonClicked(View v);
}
