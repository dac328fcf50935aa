/*
 * Shows an arrow-pad background image sized from the screen and turns flings on it into one of
 * four direction codes for a registered listener. Both constructors call initControl, which scales
 * the bitmap and creates a GestureDetector that sends touches back into this view's own
 * OnGestureListener methods. onTouchEvent passes every event to the detector, and onFling compares
 * the gesture's start and end points, testing the horizontal axis first. raiseTouchDetectedEvent
 * does nothing until setOnCenterImageTouchListener has stored a listener.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ElvoVia.Paid.R;

@SuppressWarnings("deprecation") 
public class CenterArrowImageContainerView extends ImageView implements GestureDetector.OnGestureListener{

	/**
	 * Codes passed to the listener by onFling; UP and DOWN come from vertical flings, LEFT and
	 * RIGHT from horizontal ones.
	 */
	public static int DIRECTION_UP = 0;
	public static int DIRECTION_DOWN = 1;
	public static int DIRECTION_LEFT = 2;
	public static int DIRECTION_RIGHT = 3;
	
	private GestureDetector gesturedetector = null;
    /**
     * The distance is compared in pixels against the start-to-end gap, and the velocity in pixels
     * per second as the detector reports it.
     */
    private final int SWIPE_MIN_DISTANCE = 10;
    private final int SWIPE_MIN_VELOCITY = 20;
    
    private OnCenterImageTouchListener listener;
    
	
	public CenterArrowImageContainerView(Context context) {
		super(context);
		initControl();
	}
	public CenterArrowImageContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControl();
	}
	
	private void initControl()
	{
		setImage();
		gesturedetector = new GestureDetector(this);
		
	}
	
	private void setImage()
	{
		// The scale starts at screen height over 650 and then depends on size bands. For example,
		// 1080x1920 enters the 600x800 band and then the 900x1200 band, so it is forced to 1.0.
		// 480x800 misses both large bands and gets 800/650 + 0.25, about 1.48.
		final int DesignHeight = 650;
		
		
		int _DeviceH = getResources().getDisplayMetrics().heightPixels;
		int _DeviceW = getResources().getDisplayMetrics().widthPixels;
		
		float _ScaleFactor = (float) _DeviceH / DesignHeight;
		
		if ((_DeviceW <= 250))
			_ScaleFactor += 0.25f;
		else
			if (((_DeviceW >= 600) && (_DeviceH >= 800)) || ((_DeviceW >= 800) && (_DeviceH >= 600)))
		    {	
				if ((getResources().getDisplayMetrics().widthPixels >= 900) && (getResources().getDisplayMetrics().heightPixels >= 1200))
				{
					_ScaleFactor = 1.0f;
				}
				else
				{
					_ScaleFactor+= 0.4f;
				}
		    }
			else
				if ((_DeviceW >= 400) && (_DeviceH >= 720))
					_ScaleFactor += 0.25f;
				else
					if ((_DeviceW >= 800) && (_DeviceH >= 480))
						_ScaleFactor *= 2.0f;
		
		
		Bitmap _bmp = BitmapFactory.decodeResource(getResources(), R.drawable.btncenterarrowbackground);
		
		Matrix matrix = new Matrix(); 
		matrix.postScale(_ScaleFactor, _ScaleFactor);
		
		// The matrix scales the whole decoded image by the same factor on both axes; filtering is
		// on so scaled edges are smoothed.
		Bitmap _Image = Bitmap.createBitmap(_bmp, 0, 0, _bmp.getWidth(), _bmp.getHeight(), matrix, true);
		
    	setImageDrawable(new BitmapDrawable(_Image));
		
		
	}
	
	public void setOnCenterImageTouchListener(OnCenterImageTouchListener l)
    {
        this.listener = l;
    }
    
	public void raiseTouchDetectedEvent(int direction)
	{
		if (listener!=null)
		{
			listener.OnCenterImageTouchListener(this, direction);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The detector calls the listener methods below, and its return value says whether this
		// view consumed the event.
		return gesturedetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on the initial down event keeps the rest of the gesture coming to the
		// detector; without it, onFling would not be reached.
		return true;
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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		    float ev1x = e1.getX();
	        float ev1y = e1.getY();
	        float ev2x = e2.getX();
	        float ev2y = e2.getY();
	        
	        float xdiff = Math.abs(ev1x - ev2x);
	        float ydiff = Math.abs(ev1y - ev2y);
	        
	        float xvelocity = Math.abs(velocityX);
	        float yvelocity = Math.abs(velocityY);
	        
	        // The horizontal test wins whenever both axes qualify, so a diagonal fling with a 30
	        // px horizontal and 40 px vertical travel reports LEFT or RIGHT.
	        if (xvelocity > SWIPE_MIN_VELOCITY && xdiff > SWIPE_MIN_DISTANCE)
	        {
	        	if (ev1x>ev2x)
	        	{
	        		raiseTouchDetectedEvent(DIRECTION_LEFT);
	        	}
	        	else
	        	{
	        		raiseTouchDetectedEvent(DIRECTION_RIGHT);
	        		
	        	}
	        }
	        else if (yvelocity > SWIPE_MIN_VELOCITY && ydiff > SWIPE_MIN_DISTANCE)
	        {
	        	if (ev1y>ev2y)
	        	{
	        		raiseTouchDetectedEvent(DIRECTION_UP);
	        	}
	        	else
	        	{
	        		raiseTouchDetectedEvent(DIRECTION_DOWN);
	        	}
	        }
	        
	        // Returns false even after a direction was raised.
	        return false;
	        
	}
}
