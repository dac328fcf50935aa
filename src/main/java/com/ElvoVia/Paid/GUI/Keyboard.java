/*
 * Mirrors a text field to the connected TV. After each edit, text longer than one character is
 * trimmed and sent whole through getCurrentTV().sendTextToSamsungSmartTV. The clear button sends
 * two spaces and empties the field. With no current TV, or when a send fails, the inherited
 * showAppConnectionError shows the send-key error.
 */
package com.ElvoVia.Paid.GUI;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ElvoVia.Paid.R;

public class Keyboard extends BaseActivity{	
	private EditText viewKeyboardContainer;
	private Button btnClearText;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard);	
		viewKeyboardContainer = findViewById(R.id.viewKeyboardContainer);

		btnClearText = findViewById(R.id.btnClearText);

		viewKeyboardContainer.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (getCurrentTV() == null) {
					showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
				} else {
					// The whole field is resent each time, not just the new character. Typing "a"
					// sends nothing, and typing "b" after it sends "ab".
					if (s.length() > 1) {
						boolean success = getCurrentTV().sendTextToSamsungSmartTV(s.toString().trim());

						if (!success) {
							showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
						} 
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
		});

		btnClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (getCurrentTV() == null) {
					showAppConnectionError(getResources().getString(R.string.app_error_sendkey));
				} else {
					getCurrentTV().sendTextToSamsungSmartTV("  ");
					// Emptying the field runs afterTextChanged again, but the empty text fails the
					// length check, so nothing more is sent.
					viewKeyboardContainer.setText("");
				}
			}
		});

		InitHeader();
	}

	@Override
	public void CreateFindTVAlertDialog() {
	}
}
