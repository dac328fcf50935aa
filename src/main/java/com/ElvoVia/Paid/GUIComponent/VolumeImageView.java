/*
 * A rotary knob view: the user drags around a bitmap, the view turns the bitmap to follow the
 * finger, and each turn of more than VolumeChangeSensation degrees reports a +1 or -1 step to an
 * OnVolumeChangeListener. onTouchEvent converts the touch to an angle and requests a redraw, while
 * onDraw draws the turned bitmap and runs HandleVolumeChange, so steps are only reported from
 * drawing. On release the knob springs back to 0 in 10-degree steps, one per frame, and touches
 * are refused until it gets there.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ElvoVia.Paid.R;

public class VolumeImageView extends ImageView {
	
	/**
	 * Static, so all instances share it and each AttributeSet construction replaces it. Only that
	 * constructor builds it; until then the view measures 0 by 0 and draws nothing.
	 */
	private static Bitmap mImage;
	/**
	 * Angle used for drawing, from -180 to 180 as produced by atan2; the spring-back moves it
	 * toward 0.
	 */
	private int CurrentRotation = 0;
	/**
	 * The same angle mapped to 0 to 359 for step counting; PrevCorrectedRotation holds it as of
	 * the last step, touch-down or release.
	 */
	private int CorrectedCurrentRotation = 0;
	private int PrevCorrectedRotation = 0;
	private boolean IsRestoring = false;
	private boolean IsClockWiseRotation = true;
	/**
	 * Degrees the knob must turn past the last step before another step is reported; the default
	 * is 70.
	 */
	private int VolumeChangeSensation = 70;
	private OnVolumeChangeListener listener;
	private int RotationOffset = 0;
	private boolean RotationOffsetIsValid = true;
	/**
	 * Degrees the spring-back moves per frame.
	 */
	private final int ResetSpeed = 10;
	private int ControlWidth = 0;
	private int ControlHeight = 0;
	/**
	 * Reference width in pixels that the bitmap's scale is computed against.
	 */
	public final int DesignWidth = 600;
	private int _DeviceW;
	private float _ScaleFactor;
	private Paint paint;
	
	public VolumeImageView(Context context) {
		super(context);
	}

	public VolumeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_DeviceW=getResources().getDisplayMetrics().widthPixels;
		// For example, a 720-pixel-wide display gives 720 / 600 = 1.2, which becomes 1.08 after
		// the 0.9 reduction below.
		_ScaleFactor = _DeviceW / (float)DesignWidth;
		
		if(getResources().getDisplayMetrics().widthPixels <= 250)
			_ScaleFactor = _ScaleFactor;
		else
			_ScaleFactor = _ScaleFactor * 0.9f;
		
		
		Bitmap _bmp = BitmapFactory.decodeResource(getResources(), R.drawable.volumebase);
		if(isRotated())
			_ScaleFactor = _ScaleFactor * .5f;
		
		// Displays at least 900 wide and 1200 high use a fixed scale of 0.8, whatever was computed
		// above.
		if(getResources().getDisplayMetrics().widthPixels >= 900 && getResources().getDisplayMetrics().heightPixels >= 1200)
			_ScaleFactor = .8f;
		
		Matrix matrix = new Matrix();
	    matrix.postScale(_ScaleFactor, _ScaleFactor);
	    // If decoding fails, the static bitmap from an earlier construction stays in use.
	    if(_bmp != null)
	    	mImage = Bitmap.createBitmap(_bmp, 0, 0, _bmp.getWidth(), _bmp.getHeight(), matrix, true);
	    requestLayout();
	    invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 setMeasuredDimension(measureWidth(widthMeasureSpec),
                 measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec) {
	    int preferred = mImage == null ? 0 : mImage.getWidth();
	    return getMeasurement(measureSpec, preferred);
	}
	
	private int measureHeight(int measureSpec) {
	    int preferred = mImage == null ? 0 : mImage.getHeight();
	    return getMeasurement(measureSpec, preferred);
	}
	     
	private int getMeasurement(int measureSpec, int preferred) {
	    int specSize = MeasureSpec.getSize(measureSpec);
	    int measurement = 0;

	    switch(MeasureSpec.getMode(measureSpec)) {
	       case MeasureSpec.EXACTLY:
	                // This means the width of this view has been given.
	                measurement = specSize;
	                break;
	       case MeasureSpec.AT_MOST:
	                // Take the minimum of the preferred size and what
	                // we were told to be.
	                measurement = Math.min(preferred, specSize);
	                break;
	       // Covers UNSPECIFIED, where the bitmap size is taken as is.
	       default:
	                measurement = preferred;
	                break;
	     }

	     return measurement;
	}
	
	public void setVolumeChangeSensation(int VolumeSensation){
		this.VolumeChangeSensation = VolumeSensation;
	}
	
	public int getVolumeChangeSensation(){
		return this.VolumeChangeSensation;
	}
	

	
	public void setOnVolumeChangeListener(OnVolumeChangeListener l){
		this.listener = l;
	}
	
	/**
	 * Only raises the flag; onDraw moves the angle one step per frame.
	 */
	private void ResetRotation(){
		this.IsRestoring = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(mImage != null){
			if(this.IsRestoring){ HandleRotationRestoreAnimation(); }
			// Once the angle is back at 0, the step angles are cleared too, so the next touch
			// starts from a zero reference.
			if(this.CurrentRotation == 0){ this.IsRestoring = false; this.CorrectedCurrentRotation = 0; this.PrevCorrectedRotation = 0; }
		    this.paint = new Paint();
		    this.paint.setAntiAlias(true);
		    
		    // Rotates about the bitmap's centre, the same point onTouchEvent measures angles from.
		    canvas.rotate(this.CurrentRotation,mImage.getWidth() /2, mImage.getHeight() /2);
		    canvas.drawBitmap(mImage, 0, 0, this.paint);
		    this.paint = null;
		    
		    // Each spring-back frame requests the next until the angle reaches 0.
		    if(this.IsRestoring){
		    	invalidate();
		    }
		    
		    // Steps are counted once per drawn frame, not once per touch event.
		    HandleVolumeChange();
		}
	}
	
	/**
	 * Both branches move CurrentRotation 10 degrees toward 0 and clamp at 0. Since the angle stays
	 * within -180 to 180, the knob returns the shorter way: -35 goes to -25, -15, -5, then 0.
	 */
	private void HandleRotationRestoreAnimation(){
		if(this.IsClockWiseRotation == true){
			if(CurrentRotation < 0){
				CurrentRotation += this.ResetSpeed;
				if(CurrentRotation > 0){ CurrentRotation = 0; }
			}else{
				CurrentRotation -= this.ResetSpeed;
				if(CurrentRotation < 0){ CurrentRotation = 0; }
			}
		}else{
			if(CurrentRotation > 0){
				CurrentRotation -= this.ResetSpeed;
				if(CurrentRotation < 0){ CurrentRotation = 0; }
			}else{
				CurrentRotation += this.ResetSpeed;
				if(CurrentRotation > 0){ CurrentRotation = 0; }
			}
		}
	}
	
	private void HandleVolumeChange(){
		// An offset larger than half a turn (180) is treated as a wrap across 0/360 and reverses
		// the step. Turning clockwise from 350 to 10 gives -340, which reads as counter-clockwise
		// and so still raises the volume; a quick clockwise turn from 0 to 120 raises it too.
		RotationOffset = this.CorrectedCurrentRotation - this.PrevCorrectedRotation;
		this.RotationOffsetIsValid = (Math.abs(this.RotationOffset) > 180 == true) ? true : false;
		
		// A counter-clockwise turn across 0, such as 10 to 350, reads as +340 with the clockwise
		// flag set and lowers the volume.
		if(this.RotationOffset > this.VolumeChangeSensation && this.IsClockWiseRotation && this.RotationOffsetIsValid){ this.VolumeDecrease(); this.PrevCorrectedRotation = this.CorrectedCurrentRotation; }
		// At most one step is reported per frame, and the reference jumps to the current angle, so
		// with sensation 70 a 150-degree jump between two frames gives one step, not two.
		if(this.RotationOffset > this.VolumeChangeSensation && this.IsClockWiseRotation && !this.RotationOffsetIsValid){ this.VolumeIncrease(); this.PrevCorrectedRotation = this.CorrectedCurrentRotation; }
		
		if(this.RotationOffset < (this.VolumeChangeSensation * -1) && this.IsClockWiseRotation == false && this.RotationOffsetIsValid){ this.VolumeIncrease(); this.PrevCorrectedRotation = this.CorrectedCurrentRotation; }
		// A plain counter-clockwise turn, such as 120 to 40 (offset -80), lowers the volume.
		if(this.RotationOffset < (this.VolumeChangeSensation * -1) && this.IsClockWiseRotation == false && !this.RotationOffsetIsValid){ this.VolumeDecrease(); this.PrevCorrectedRotation = this.CorrectedCurrentRotation; }
	}
	
	/**
	 * Steps reach the listener as +1 or -1 with this view as the source; with no listener set they
	 * are dropped.
	 */
	private void VolumeIncrease(){
		if(this.listener != null) this.listener.OnVolumeChangeListener(this, 1);
	}
	
	private void VolumeDecrease(){
		if(this.listener != null) this.listener.OnVolumeChangeListener(this, -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		// Returning false refuses the gesture while the knob springs back.
		if(this.IsRestoring) return false;
		// atan2(dx, -dy) gives the finger's angle clockwise from straight up around the bitmap
		// centre: right of centre is 90, left is -90, below is 180.
		double angle = Math.atan2(evt.getX() - (mImage.getWidth()/2), (mImage.getHeight()/2) - evt.getY());
		this.CurrentRotation = (int)Math.toDegrees(angle);
		if(this.CurrentRotation < 0){
			// Negative angles become 360 minus their size, so -90 becomes 270.
			this.CorrectedCurrentRotation = (180 - Math.abs(this.CurrentRotation) + 180);
		}else{
			this.CorrectedCurrentRotation = this.CurrentRotation;
		}
			// Direction is judged against the angle of the last step, not against the previous
			// touch sample.
			this.IsClockWiseRotation = (this.CorrectedCurrentRotation > this.PrevCorrectedRotation) ? true : false;
		
		// A touch starts the turn where the finger lands, so only the drag from there reports steps.
		if(evt.getAction() == MotionEvent.ACTION_DOWN){ this.PrevCorrectedRotation = this.CorrectedCurrentRotation; }
		if(evt.getAction() == MotionEvent.ACTION_MOVE && !this.IsRestoring){
			invalidate();
		}
		// Setting the reference to the release angle leaves a zero offset, so the spring-back
		// frames report no steps.
		if(evt.getAction() == MotionEvent.ACTION_UP){ this.PrevCorrectedRotation = this.CorrectedCurrentRotation; this.ResetRotation(); }
			return true;
	}
	
	/**
	 * True when the default display is turned 90 or 270 degrees; below API level 8 the rotation
	 * stays 0, so the result is false.
	 */
	public boolean isRotated(){
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    	int rotation = 0;

    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
    		rotation = wm.getDefaultDisplay().getRotation();
    	}

    	// If rotation is 90 or 270 then we are in landscape
    	if (rotation == Surface.ROTATION_90 ||
    	    rotation == Surface.ROTATION_270){

    		return true;
    	}else{
    		return false;
    	}
	}
}
