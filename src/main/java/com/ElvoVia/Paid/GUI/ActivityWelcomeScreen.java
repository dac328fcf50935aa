/*
 * Walks the user through six welcome pages inside one activity by swapping the content of a single
 * container. onCreate shows the introduction page and wires the two buttons. Each press moves
 * currentScreen one step and calls loadView, which inflates the page for the new value. Pages
 * follow the numeric values of the constants, not their declaration order, so DLNA (2) comes
 * before remote (3).
 */
package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ElvoVia.Paid.R;

public class ActivityWelcomeScreen extends Activity{

	/**
	 * Page indices stepped through by ±1. They must stay contiguous from 0 to 5, or loadView
	 * matches no page and leaves the container empty.
	 */
	private final int SCREEN_WELCOME = 0;
	private final int SCREEN_CONNECT = 1;
	private final int SCREEN_REMOTE = 3;
	private final int SCREEN_DLNA = 2;
	private final int SCREEN_CALLNOTIFY = 4;
	private final int SCREEN_WIDGET = 5;
	/**
	 * Index of the page on screen. It stays within 0..5 because Prev stops at SCREEN_WELCOME and
	 * Next finishes at SCREEN_WIDGET.
	 */
	int currentScreen = SCREEN_WELCOME;
	LayoutInflater inflater;
	LinearLayout welcome_content_container;
	Button welcome_button_prev,welcome_button_next;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_screen);
		welcome_content_container = this.findViewById(R.id.welcome_content_container);
		welcome_button_prev  = this.findViewById(R.id.welcome_button_prev);
		welcome_button_next  = this.findViewById(R.id.welcome_button_next);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.welcome_screen_content_introduction, null);
		welcome_content_container.removeAllViews();
		welcome_content_container.addView(view);

		LinearLayout welcome_header_subtitleContainer = view.findViewById(R.id.welcome_header_subtitleContainer);
		// Alpha 50 of 255 over white gives the subtitle band a faint white tint of roughly 20%
		// opacity. Every page in loadView repeats this.
		welcome_header_subtitleContainer.setBackgroundColor(Color.argb(50, 255, 255, 255));
		
		
		welcome_button_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// On the first page Prev is ignored, which keeps currentScreen from going below 0.
				if(currentScreen == SCREEN_WELCOME)
				{
					
				}else
				{
					currentScreen--;
					loadView();
				}
			}
		});
		
		welcome_button_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// On the last page Next ends the activity instead of advancing: 5 finishes, while
				// 4 moves to 5.
				if(currentScreen == SCREEN_WIDGET)
				{
					finish();
				}else
				{
					currentScreen++;
					loadView();
				}
			}
		});
		
	}

	private void loadView()
	{
		// Removing first makes the new page replace the old one rather than stack beneath it.
		welcome_content_container.removeAllViews();
		// The tests are independent, but the constants are distinct, so each call inflates at most
		// one page.
		if(currentScreen == SCREEN_WELCOME)
		{
			View view = inflater.inflate(R.layout.welcome_screen_content_introduction, null);
			welcome_content_container.addView(view);
			LinearLayout welcome_header_subtitleContainer = view.findViewById(R.id.welcome_header_subtitleContainer);
			welcome_header_subtitleContainer.setBackgroundColor(Color.argb(50, 255, 255, 255));
		}
		if(currentScreen == SCREEN_CONNECT)
		{
			View view = inflater.inflate(R.layout.welcome_screen_content_setup, null);
			welcome_content_container.addView(view);
			LinearLayout welcome_header_subtitleContainer = view.findViewById(R.id.welcome_header_subtitleContainer);
			welcome_header_subtitleContainer.setBackgroundColor(Color.argb(50, 255, 255, 255));
		}
		if(currentScreen == SCREEN_DLNA)
		{
			View view = inflater.inflate(R.layout.welcome_screen_dlna, null);
			welcome_content_container.addView(view);
			LinearLayout welcome_header_subtitleContainer = view.findViewById(R.id.welcome_header_subtitleContainer);
			welcome_header_subtitleContainer.setBackgroundColor(Color.argb(50, 255, 255, 255));
		}
		
		if(currentScreen == SCREEN_CALLNOTIFY)
		{
			View view = inflater.inflate(R.layout.welcome_screen_callnotifiy, null);
			welcome_content_container.addView(view);
			LinearLayout welcome_header_subtitleContainer = view.findViewById(R.id.welcome_header_subtitleContainer);
			welcome_header_subtitleContainer.setBackgroundColor(Color.argb(50, 255, 255, 255));
		}

		if(currentScreen == SCREEN_REMOTE)
		{
			View view = inflater.inflate(R.layout.welcome_screen_volume, null);
			welcome_content_container.addView(view);
			LinearLayout welcome_header_subtitleContainer = view.findViewById(R.id.welcome_header_subtitleContainer);
			welcome_header_subtitleContainer.setBackgroundColor(Color.argb(50, 255, 255, 255));
		}
		
		
		// Next reads Finish only on the last page, matching the listener that calls finish().
		// Every other page resets it to Next, which covers stepping back from the last page.
		if(currentScreen == SCREEN_WIDGET)
		{
			View view = inflater.inflate(R.layout.welcome_screen_widget, null);
			welcome_content_container.addView(view);
			LinearLayout welcome_header_subtitleContainer = view.findViewById(R.id.welcome_header_subtitleContainer);
			welcome_header_subtitleContainer.setBackgroundColor(Color.argb(50, 255, 255, 255));
			welcome_button_next.setText("Finish");
		}else
		{
			welcome_button_next.setText("Next");
		}
	}
}
