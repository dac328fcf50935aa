/*
 * Applies pinch-zoom to a ZoomImageView's matrix, writing its zoom and translate-limit fields
 * directly. Each step's scale factor is clamped to 0.95–1.05, the running zoom is kept within
 * minZoom..maxZoom, and the translate limits are recomputed for the new zoom. While the zoomed
 * image still fits inside the view on either axis, scaling is centred on the view; otherwise it
 * follows the pinch focus. When shrinking, the translation is pulled back so no gap opens past the
 * image edges.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final ZoomImageView owner;
	
	ScaleListener(ZoomImageView view) {
		owner = view;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Mode 2 marks a pinch. The view's touch listener pans only in mode 1, so panning stops
		// while pinching.
		owner.touchMode = 2;
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		//Create scale vector matrix to multiply with current image matrix (scale and translate)
		float oldCurrentZoom  = owner.currentZoom;
		// Limits each event to ±5%: a detector factor of 1.2 becomes 1.05.
		float scaleFactor = (float)Math.min(Math.max(0.95f, detector.getScaleFactor()), 1.05);
		
		owner.currentZoom *= scaleFactor;
		if(owner.currentZoom > owner.maxZoom)
		{
			owner.currentZoom = owner.maxZoom;
			// Recomputing the factor makes the applied scale land exactly on the limit. For
			// example, zoom 2.9 times 1.05 gives 3.045, which is clamped to 3, so the factor
			// becomes 3 / 2.9 ≈ 1.034.
			scaleFactor = owner.maxZoom / oldCurrentZoom;
		}
		else if(owner.currentZoom < owner.minZoom)
		{
			owner.currentZoom= owner.minZoom;
			scaleFactor = owner.minZoom / oldCurrentZoom;
		}
		
		// maxTranslate is the farthest the image may shift left or up: the scaled view size, minus
		// the view size, minus the scaled margins on both sides. For example, view 1000, offsetX
		// 100 and zoom 2 give 2000 - 1000 - 400 = 600.
		owner.maxTranslateX = owner.viewWidth * owner.currentZoom - owner.viewWidth - 2 * owner.offsetX * owner.currentZoom; 
		owner.maxTranslateY = owner.viewHeight * owner.currentZoom - owner.viewHeight - 2 * owner.offsetY * owner.currentZoom; 

		//scale to at least fit in screen. 
		if(owner.fitWidth * owner.currentZoom <= owner.viewWidth || 
			owner.fitHeight * owner.currentZoom <= owner.viewHeight)
		{
			owner.matrix.postScale(scaleFactor, scaleFactor, owner.viewWidth / 2, owner.viewHeight / 2);
			
			if(scaleFactor < 1)
			{
				owner.matrix.getValues(owner.matrixValues);
				float tX = owner.matrixValues[Matrix.MTRANS_X];
				float tY = owner.matrixValues[Matrix.MTRANS_Y];
				
				if(scaleFactor < 1)
				{
					// If the zoomed image is narrower than the view, only the vertical translation
					// is clamped to -maxTranslateY..0; otherwise only the horizontal one is
					// clamped.
					if(Math.round(owner.fitWidth * owner.currentZoom) < owner.viewWidth)
					{
						if(tY < -owner.maxTranslateY)
							owner.matrix.postTranslate(0, -(tY + owner.maxTranslateY));
						else if(tY > 0)
							owner.matrix.postTranslate(0, -tY);
					
					}
					else
					{
						if(tX < -owner.maxTranslateX)
							owner.matrix.postTranslate(-(tX + owner.maxTranslateX), 0);
						else if(tX > 0)
							owner.matrix.postTranslate(-tX, 0);
						
					}
					
				}
			}
		}
		else
		{
			//resize the image view
			owner.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), 
			detector.getFocusY());
			
			owner.matrix.getValues(owner.matrixValues);
			float tX = owner.matrixValues[Matrix.MTRANS_X];
			float tY = owner.matrixValues[Matrix.MTRANS_Y];
			
			//Limit the translate of the view if necessary
			if(scaleFactor < 1)
			{
				// Keeps each axis within -maxTranslate..0, translating back by exactly the
				// overshoot.
				if(tX < -owner.maxTranslateX)
					owner.matrix.postTranslate(-(tX + owner.maxTranslateX), 0);
				else if(tX > 0)
					owner.matrix.postTranslate(-tX, 0);
					
				if(tY < -owner.maxTranslateY)
					owner.matrix.postTranslate(0, -(tY + owner.maxTranslateY));
				else if(tY > 0)
					owner.matrix.postTranslate(0, -tY);
						
				
			}
		}
		
		return true;          
	}
}
