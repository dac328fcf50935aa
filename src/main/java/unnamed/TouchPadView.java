/*
 * A touch pad view that turns finger movement into TV remote input through the KeyInputListener
 * protocol of the device selected in DeviceRegistry. onTouchEvent records the finger position for
 * GestureListener, which shares the package fields below, and releases any held direction key when
 * the finger lifts. For TVs that DeviceUtil marks as modern, direction keys are sent as CLICK,
 * which is decided once at construction. Other TVs get PRESS, followed later by RELEASE.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ElvoVia.Paid.R;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class TouchPadView extends View {
	static final String TAG = "aij";
	
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
	private GestureDetector gestureDetector;
	private DeviceRegistry deviceManager = DeviceRegistry.getInstance();
	
	/**
	 * onTouchEvent writes these on every event. GestureListener reads them and also updates the
	 * anchor, drag, scroll-time and last-key fields.
	 */
	float touchX;
	float touchY;
	boolean dragging;
	float anchorX;
	float anchorY;
	long lastScrollTime;
	int lastDirectionKey;
	private boolean clickMode;
		
	public TouchPadView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		loadTvInfo();
	}

	KeyInputListener getRemoteProvider() {
		// Assumes a device is selected; callers check hasRemoteProvider first.
		return (KeyInputListener) deviceManager.getSelectedDevice().getProtocol(KeyInputListener.class);
	}
	
	boolean hasRemoteProvider() {
		return deviceManager.hasSelectedTv() && deviceManager.getSelectedDevice().hasProtocol(KeyInputListener.class);
	}
	
	boolean isRemoteConnected() {
		return hasRemoteProvider() && getRemoteProvider().isReady();
	}
	
	void handleDirection() {
		float deltaX = touchX - anchorX;
		float deltaY = touchY - anchorY;
		
		// A key is sent only when the finger has moved more than 150 px from the anchor on either
		// axis. The anchor then resets, so a long drag sends one key per 150 px. For example, dx
		// 200 and dy -60 give right, because |dx| is larger and positive.
		if (Math.abs(deltaX) > 150f || Math.abs(deltaY) > 150f) {
			anchorX = touchX;
			anchorY = touchY;
			
			int directionKey;
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				directionKey = deltaX > 0 ? R.id.rc_right : R.id.rc_left;
			} else {
				directionKey = deltaY > 0 ? R.id.rc_down : R.id.rc_up;
			}
			
			// When the direction changes, the held key is released before the new one is sent, so
			// two direction keys are never held at once.
			if (lastDirectionKey != 0 && directionKey != lastDirectionKey) {
				Log.d(TAG, "onDirectionChange");
				sendKey(KeyAction.RELEASE, lastDirectionKey);
			}
			
			lastDirectionKey = directionKey;
			sendKey(clickMode ? KeyAction.CLICK : KeyAction.PRESS, lastDirectionKey);
		}
	}
	
	void sendKey(KeyAction keyAction, int keyCode) {
		if (hasRemoteProvider()) {
			Log.d(TAG, "KeyOperation : " + keyAction);
			getRemoteProvider().onCommand(RemoteKeyMessages.createKeyCommand(keyCode, keyAction, false));
		}
	}

	private void loadTvInfo() {
		if (deviceManager.hasSelectedTv()) {
			// clickMode stays false when no TV is selected.
			clickMode = DeviceUtil.isModernTv((TVINFO) deviceManager.getSelectedDevice().getProtocolInfo(TvRemoteController.class).getDriver().getDevice());
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		// Stops parent views from taking over the gesture in the middle of a drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		
		touchX = e.getX();
		touchY = e.getY();
		
		gestureDetector.onTouchEvent(e);
		
		if (e.getAction() == MotionEvent.ACTION_UP) {
			Log.d(TAG, "onUp");
			// lastDirectionKey is not cleared here; onDown resets it at the start of the next
			// gesture.
			if (lastDirectionKey != 0) {
				sendKey(KeyAction.RELEASE, lastDirectionKey);
			}
			
		}
		
		
		
		return true;
	}
		
}
