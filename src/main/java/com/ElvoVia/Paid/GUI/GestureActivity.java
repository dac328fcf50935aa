/*
 * Turns swipes on a gesture overlay into TV keys. Touches on the overlay and on the activity go to
 * a GestureDetector whose listener is the activity itself. Its onFling picks a direction from the
 * fling's start and end points and passes it to animateImageView. That method sends the matching
 * TVKeyEnum value through the inherited sendTVKey and flashes the red arrow for that direction: up
 * and down map to volume, left and right to channel.
 */
package com.ElvoVia.Paid.GUI;

import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;

public class GestureActivity extends BaseActivity implements OnGestureListener {

	private ImageView imgDefaultDown;
	private ImageView imgRedDown;

	private ImageView imgDefaultUp;
	private ImageView imgRedUp;

	private ImageView imgDefaultLeft;
	private ImageView imgRedLeft;

	private ImageView imgDefaultRight;
	private ImageView imgRedRight;

	/**
	 * Minimum travel in pixels along the chosen axis. It is not final because onCreate raises it
	 * to 150 on larger screens.
	 */
	private int SWIPE_MIN_DISTANCE = 50;

	/**
	 * Minimum absolute fling speed, in the pixels per second that GestureDetector reports.
	 */
	private final int SWIPE_MIN_VELOCITY = 100;

	private final int DIRECTION_UP = 0;
	private final int DIRECTION_DOWN = 1;
	private final int DIRECTION_LEFT = 2;
	private final int DIRECTION_RIGHT = 3;
	private GestureDetector gesturedetector = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturelayout);

		imgDefaultDown = findViewById(R.id.imgDefaultDown);
		imgRedDown = findViewById(R.id.imgRedDown);

		imgDefaultUp = findViewById(R.id.imgDefaultUp);
		imgRedUp = findViewById(R.id.imgRedUp);

		imgDefaultLeft = findViewById(R.id.imgDefaultLeft);
		imgRedLeft = findViewById(R.id.imgRedLeft);

		imgDefaultRight = findViewById(R.id.imgDefaultRight);
		imgRedRight = findViewById(R.id.imgRedRight);

		// Larger screens need a longer swipe
		if ((dm.widthPixels >= 400 && dm.heightPixels >= 800) || (dm.heightPixels >= 400 && dm.widthPixels >= 800)) {
			// For example, 480 by 800 or 800 by 480 gets 150, while 320 by 480 keeps 50.
			SWIPE_MIN_DISTANCE = 150;
		}

		InitHeader();

		final GestureOverlayView gestures = findViewById(R.id.gestures);
		gesturedetector = new GestureDetector(this);

		gestures.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				// The detector's return value decides whether the overlay treats the touch as
				// handled.
				return gesturedetector.onTouchEvent(ev);
			}
		});	

		Toast.makeText(this, getResources().getString(R.string.app_gesture_help), Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gesturedetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		final float ev1x = event1.getX();
		final float ev1y = event1.getY();
		final float ev2x = event2.getX();
		final float ev2y = event2.getY();

		// Only magnitudes are compared with the thresholds; the direction comes from the raw
		// coordinates below.
		final float xdiff = Math.abs(ev1x - ev2x);
		final float ydiff = Math.abs(ev1y - ev2y);
		final float xvelocity = Math.abs(velocityX);
		final float yvelocity = Math.abs(velocityY);

		// Horizontal is tested first, so a diagonal fling that passes both tests counts as left or
		// right. With the 150 threshold, x going from 300 to 100 at velocityX -900 gives xdiff 200
		// and speed 900, both over their limits, and since 300 > 100 it is a left swipe.
		if (xvelocity > SWIPE_MIN_VELOCITY && xdiff > SWIPE_MIN_DISTANCE) {
			if (ev1x > ev2x) {
				animateImageView(DIRECTION_LEFT);
			} else {
				animateImageView(DIRECTION_RIGHT);
			}
		} else if (yvelocity > SWIPE_MIN_VELOCITY && ydiff > SWIPE_MIN_DISTANCE) {
			// Screen y grows downward, so a start point below the end point is an upward swipe.
			if (ev1y > ev2y) {
				animateImageView(DIRECTION_UP);
			} else {
				animateImageView(DIRECTION_DOWN);
			}
		}
		return false;
	}

	/**
	 * Each direction code selects one arrow and sends one key; the four tests cannot both match
	 * because the codes differ.
	 */
	private void animateImageView(int direction) {

		ImageView redArrow = null;

		if (direction == DIRECTION_DOWN) {
			redArrow = imgRedDown;
			sendTVKey(TVKeyEnum.KEY_VOLDOWN);
		}

		if (direction == DIRECTION_UP) {
			redArrow = imgRedUp;
			sendTVKey(TVKeyEnum.KEY_VOLUP);
		}

		if (direction == DIRECTION_LEFT) {
			redArrow = imgRedLeft;
			sendTVKey(TVKeyEnum.KEY_CHDOWN);
		}

		if (direction == DIRECTION_RIGHT) {
			redArrow = imgRedRight;
			sendTVKey(TVKeyEnum.KEY_CHUP);
		}

		// The reset and clearAnimation calls let a quick second swipe restart the flash while the
		// previous one is still running.
		final Animation anim = AnimationUtils.loadAnimation(this,R.anim.anim_opaque);
		anim.reset();
		redArrow.clearAnimation();
		redArrow.startAnimation(anim);
	}

	@Override
	public void CreateFindTVAlertDialog() {
	}
}
