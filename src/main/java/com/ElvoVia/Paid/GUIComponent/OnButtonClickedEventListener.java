/*
 * Callback for a remote button press, giving the pressed view and its TV key.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.view.View;

import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;

public interface OnButtonClickedEventListener {

	public abstract void OnButtonClickedEventListener(View v, TVKeyEnum buttonKey);
}
