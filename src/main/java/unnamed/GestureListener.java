/*
 * Turns gestures from a GestureDetector into actions on the TouchPadView it was built with,
 * reading and writing that view's package fields directly. When the remote provider reports ready,
 * drag distance scaled by 1.5 goes to onResize and taps send a left click. Otherwise drags and
 * flings become direction keys through handleDirection, and taps and long presses send the enter
 * key. onDown resets the drag anchor at the start of each gesture.
 */
package unnamed;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ElvoVia.Paid.R;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final TouchPadView owner;
	
	GestureListener(TouchPadView view) {
		owner = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(TouchPadView.TAG, "onDown");
		owner.dragging = false;
		// TouchPadView sets touchX and touchY before it feeds the detector, so the anchor is the
		// point where the finger went down.
		owner.anchorX = owner.touchX;
		owner.anchorY = owner.touchY;
		// Zero means no direction key is held, so the next direction key sends no release first.
		owner.lastDirectionKey = 0;
		owner.lastScrollTime = 0;
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		if (!owner.isRemoteConnected()) {
			if (owner.dragging) {
				Log.d(TouchPadView.TAG, "onFling");
				owner.dragging = false;
				owner.handleDirection();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(TouchPadView.TAG, "onLongPress");
		// Only a press is sent here. Because lastDirectionKey is set, the release comes from
		// ACTION_UP in TouchPadView.
		owner.lastDirectionKey = R.id.rc_enter;
		owner.sendKey(KeyAction.PRESS, owner.lastDirectionKey);	
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		if (owner.isRemoteConnected()) {
		
			// Allows at most one update every 40 ms. No movement is lost in between, because the
			// anchor moves only after a send, so the next update carries the whole accumulated
			// delta.
			if (System.currentTimeMillis() - owner.lastScrollTime > 40) {
				Log.d(TouchPadView.TAG, "onScroll : Touch");
				owner.lastScrollTime = System.currentTimeMillis();
				if (owner.hasRemoteProvider()) {
					owner.getRemoteProvider().onResize((int)((owner.touchX - owner.anchorX) * 1.5f), (int)((owner.touchY - owner.anchorY) * 1.5f));
				}
				owner.anchorX = owner.touchX;
				owner.anchorY = owner.touchY;
			}
		} else {
			if (!owner.dragging) {
				// distanceX and distanceY are the movement since the previous scroll event. A jump
				// over 100 px marks the gesture as a fling, and onFling then handles the
				// direction.
				if (Math.abs(distanceX) > 100 || Math.abs(distanceY) > 100) {
					Log.d(TouchPadView.TAG, "onScroll : Fling");
					owner.dragging = true;
				} else {
					Log.d(TouchPadView.TAG, "onScroll : Drag");
					owner.dragging = false;
					owner.handleDirection();
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d(TouchPadView.TAG, "onSingleTapConfirmed");
		if (owner.isRemoteConnected()) {
			if (owner.hasRemoteProvider()) {
				owner.getRemoteProvider().onStateChanged(MouseAction.LeftClick);
			}
		} else {
			owner.lastDirectionKey = R.id.rc_enter;
			owner.sendKey(KeyAction.CLICK, owner.lastDirectionKey);			
		}
		return true;        
	}
}
