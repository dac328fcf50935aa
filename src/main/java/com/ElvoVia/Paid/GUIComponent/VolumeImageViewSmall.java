/*
 * Shows a knob bitmap that the user turns with a finger, and turns that rotation into volume steps
 * for a listener. The two-argument constructor scales one shared bitmap to the screen, and
 * onMeasure sizes the view to it. onTouchEvent converts each touch point to an angle around the
 * bitmap centre and requests a redraw. onDraw rotates the canvas by that angle, then calls
 * HandleVolumeChange, which compares the angle with the angle at the last step and fires +1 or -1.
 * On release, ResetRotation sets IsRestoring; each later frame moves the angle ResetSpeed degrees
 * back toward 0, and touches are refused until it gets there.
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

public class VolumeImageViewSmall extends ImageView
{
	/**
	 * Static, so every instance draws the bitmap that the two-argument constructor scaled last;
	 * the one-argument constructor loads none and leaves _ScaleFactor at 0.
	 */
	private static 		Bitmap  mImage		   = null;
	private  			Paint	paint;
	
	/**
	 * CurrentRotation is the raw angle in -180..180 used to rotate the canvas.
	 * CorrectedCurrentRotation maps it onto 0..359, and PrevCorrectedRotation holds that corrected
	 * angle at the last fired step, touch-down or release.
	 */
	private 			int 	CurrentRotation		= 0;
	private 			int 	CorrectedCurrentRotation = 0;
	private 			int 	PrevCorrectedRotation    = 0;
	private 			boolean IsRestoring			 = false;
	private 			boolean IsClockWiseRotation  = true;
	/**
	 * Degrees the knob must turn past the reference angle before one volume step is reported.
	 */
	private 			int 	VolumeChangeSensation = 70;
	
	private OnVolumeChangeListener listener;
	
	private 			int	RotationOffset		  = 0;
	private 			boolean RotationOffsetIsValid = true;
	
	/**
	 * Degrees per frame that the knob turns back toward 0 after release; at 10, a rotation of 25
	 * goes to 15, then 5, then clamps to 0.
	 */
	private final		int ResetSpeed = 10;
	
	private 	int ControlWidth = 0;
	private 	int ControlHeight = 0;
	  
	public final 		int DesignWidth = 1400;
	
	private  int _DeviceW;
	private float _ScaleFactor;
	
	  public VolumeImageViewSmall(Context context) {
	    super(context);
	 }

	 public VolumeImageViewSmall(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    
	    _DeviceW = this.getResources().getDisplayMetrics().widthPixels;
	    // Screen width against a 1400-pixel design: 720 pixels gives about 0.514, and after the
	    // 0.8 below about 0.411.
	    _ScaleFactor = (float) _DeviceW / DesignWidth; 
	    
	    if (this.getResources().getDisplayMetrics().widthPixels <=  250)
	    	_ScaleFactor = _ScaleFactor;
    	else
    	{
    		_ScaleFactor *= 0.8f;
    	}
	    
	    // Screens of at least 900 by 1200 pixels use the bitmap at full size and override the
	    // width-based factor. A rotated display still cuts the factor afterwards.
	    if (this.getResources().getDisplayMetrics().widthPixels >= 900 &&
	    	this.getResources().getDisplayMetrics().heightPixels >= 1200)
	    {
	    	_ScaleFactor = 1.0f;
	    }	    
	    
	    
	    Bitmap  _bmp =  BitmapFactory.decodeResource(this.getResources(), R.drawable.volumebase_2);
	    
	    // In landscape (90 or 270) the factor drops to 30%, so 0.411 becomes about 0.123 and 1.0
	    // becomes 0.3.
	    if (isRotated() == true) _ScaleFactor *= 0.3f;
	    
	    Matrix matrix = new Matrix();
	    matrix.postScale(_ScaleFactor, _ScaleFactor);
	    
	    // If decoding fails, mImage keeps any earlier bitmap. If there is none, the view measures
	    // 0 by 0 and draws nothing.
	    if (_bmp != null)
	    	mImage = Bitmap.createBitmap(_bmp, 0, 0, _bmp.getWidth(), _bmp.getHeight(), matrix, true);
	    
	    requestLayout();
	    invalidate();
	 }

	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int desiredWidth = measureWidth(widthMeasureSpec);
	    int desiredHeight = measureHeight(heightMeasureSpec);
	    setMeasuredDimension(desiredWidth, desiredHeight);
	 }

	 private int measureWidth(int measureSpec) {
	    int preferred = mImage == null ? 0 : mImage.getWidth();
	    return getMeasurement(measureSpec, preferred);
	 }

	 private int measureHeight(int measureSpec) {
	    int preferred = mImage == null ? 0 : mImage.getHeight();
	    return getMeasurement(measureSpec, preferred);
	 }

	 /**
	  * Applied to width and height separately. For example, AT_MOST 300 with a 411-pixel bitmap
	  * yields 300, so the bitmap is clipped, not scaled.
	  */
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
	       default:
	          measurement = preferred;
	          break;
	    }

	    return measurement;
	 }

	 public void setVolumeChangeSensation(int VolumeSensation)
	 {
		 this.VolumeChangeSensation = VolumeSensation;
	 }
	 
	 public int getVolumeChangeSensation()
	 {
		 return this.VolumeChangeSensation;
	 }
	 
	 public void setOnVolumeChangeListener(OnVolumeChangeListener volumeListener)
	 {
		 this.listener = volumeListener;
	 }
	 
     private void ResetRotation()
     {
    	 IsRestoring = true;
    	 invalidate();
     }
     
	 @Override
	 protected void onDraw(Canvas canvas) 
	 {
		  if (mImage != null)
		  {
			  // The restore step runs before the zero check, so the frame that reaches 0 also
			  // clears IsRestoring and both reference angles.
			  if (IsRestoring) HandleRotationRestoreAnimation();			  
			  
			  if (CurrentRotation == 0)
			  {
				  IsRestoring = false;
				  CorrectedCurrentRotation = 0;
				  PrevCorrectedRotation = 0;
			  }
			  
			  paint = new Paint();
			  paint.setAntiAlias(true);
			  
			  // Pivots on the bitmap centre, the same point onTouchEvent measures angles from,
			  // because the bitmap is drawn at 0,0.
			  canvas.rotate(CurrentRotation, mImage.getWidth() / 2, mImage.getHeight()/ 2);
			  canvas.drawBitmap(mImage,0,0,paint);			   
			  
		      paint = null;
		      
		      // Keeps requesting frames until the zero check above clears IsRestoring, which is
		      // what drives the return animation.
		      if (IsRestoring) invalidate();			  	  
		      
		      // Runs on every drawn frame. During the restore the corrected angle does not change,
		      // so no steps fire.
		      HandleVolumeChange();
		  }
	  }
	 
	 /**
	  * Direction comes from the last touch sample. Either branch moves the angle toward 0 by
	  * ResetSpeed and clamps at 0, so it never overshoots.
	  */
	 private void HandleRotationRestoreAnimation()
	 {
		 if (IsClockWiseRotation)
		 {
			 if (CurrentRotation < 0)
			 {
				 CurrentRotation += ResetSpeed;
				 if (CurrentRotation > 0) CurrentRotation = 0;
			 }
			 else
			 {
				 CurrentRotation -= ResetSpeed;
				 if (CurrentRotation < 0) CurrentRotation = 0;
			 }
		 }
		 else
		 {
			 if (CurrentRotation > 0)
			 {
			   CurrentRotation -= ResetSpeed;
			   if (CurrentRotation < 0) CurrentRotation = 0;
			 }
			 else
			 {
				 CurrentRotation += ResetSpeed;
				 if (CurrentRotation > 0) CurrentRotation = 0;
			 }
		 }		 
	 }
	 
	 /**
	  * Compares the 0..359 angle with the angle at the last fired step. With sensation 70 and a
	  * clockwise move: offset 80 or 120 fires an increase, while offset 300 (wrapping past 0)
	  * exceeds 180 and fires a decrease. Each fired step moves the reference, so the next step
	  * needs another 70+ degrees.
	  */
	 private void HandleVolumeChange()
	 {
		 RotationOffset = CorrectedCurrentRotation  - PrevCorrectedRotation;
		   
		 RotationOffsetIsValid = (Math.abs(RotationOffset) > 180) ? true : false;
		   
		   if (RotationOffset > VolumeChangeSensation && IsClockWiseRotation && RotationOffsetIsValid)
		   {
			   VolumeDecrease();
			   PrevCorrectedRotation = CorrectedCurrentRotation;   
		   }
		   
		   if (RotationOffset > VolumeChangeSensation && IsClockWiseRotation && !RotationOffsetIsValid)
		   {
			   VolumeIncrease();
			   PrevCorrectedRotation = CorrectedCurrentRotation;   
		   }
		   
		   
		   
		   // Counter-clockwise case mirrors the one above: offset -80 fires an increase, while
		   // -300 (wrapping past 0) exceeds 180 in size and fires a decrease.
		   if (RotationOffset < (VolumeChangeSensation * -1) && !IsClockWiseRotation && RotationOffsetIsValid)
		   {
			   VolumeIncrease();
			   PrevCorrectedRotation = CorrectedCurrentRotation;   
		   }
		   
		   if (RotationOffset < (VolumeChangeSensation * -1) && !IsClockWiseRotation && !RotationOffsetIsValid)
		   {
			   VolumeDecrease();
			   PrevCorrectedRotation = CorrectedCurrentRotation;   
		   }  
	 }
	 
	 private void VolumeIncrease()
	 {
		 // Steps are only +1 or -1. With no listener set, the step is dropped but the caller still
		 // moves the reference angle.
		 if (listener != null) listener.OnVolumeChangeListener(this, 1);
	 }
	 
	 private void VolumeDecrease()
	 {
		 if (listener != null) listener.OnVolumeChangeListener(this, -1);
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) 
	 {
		  // Returning false while restoring refuses the gesture, so the knob cannot be grabbed
		  // until it is back at 0.
		  if (IsRestoring) return false;
		  
		  // atan2(dx, -dy) gives 0 straight above the centre and grows clockwise, because screen y
		  // grows downward. A finger right of centre gives 90; left of centre gives -90.
		  double angle = Math.atan2(event.getX() - mImage.getWidth() / 2, mImage.getHeight() / 2 - event.getY());
		  CurrentRotation = (int)Math.toDegrees(angle);
		  
		  if (CurrentRotation < 0)
		  {
			  // Maps negative angles onto 180..359: -90 becomes 270, and -1 becomes 359.
			  CorrectedCurrentRotation = 180 - Math.abs(CurrentRotation) + 180;
		  }
		  else
		  {
			  CorrectedCurrentRotation = CurrentRotation;
		  }
		  
		  // Direction is judged against the reference angle, not the previous touch sample. A turn
		  // across 0 from 350 to 10 therefore reads as counter-clockwise.
		  IsClockWiseRotation = (CorrectedCurrentRotation > PrevCorrectedRotation)? true : false;
		  
		  // A touch starts the turn where the finger lands, so only the drag from there reports steps.
		  if (event.getAction()== MotionEvent.ACTION_DOWN)
		  {
			  PrevCorrectedRotation = CorrectedCurrentRotation;
		  }			  
		  
		  // Only moves request a redraw; the step check runs in onDraw, so steps are evaluated
		  // once per frame.
		  if (event.getAction()== MotionEvent.ACTION_MOVE && !IsRestoring)
		  {
			  invalidate();	      
		  }	      
		      
		  if (event.getAction() == MotionEvent.ACTION_UP)
		  {
			  // Setting the reference to the release angle keeps a stale offset from firing a step
			  // on the restore frames.
			  PrevCorrectedRotation = CorrectedCurrentRotation;
			  ResetRotation();
		  }
		  
		  return true;		  
	 }
	 
	 public boolean isRotated()
	 {
		 WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		 int rotation = 0;
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		 {
		      rotation = wm.getDefaultDisplay().getRotation();
		 }
		  // Before FROYO, rotation stays 0, so the method returns false.
		  if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
		  {
		                return true;
		  }
		  else
		  {
			  return false;
		  }
	 }
}
