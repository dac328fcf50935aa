/*
 * An image view that draws a bitmap through its own matrix, with one-finger panning and pinch zoom
 * through ScaleListener, which shares the package fields below. onMeasure fits the bitmap inside
 * the view, centres it and resets zoom to 1. The touch listener then pans within limits derived
 * from the fitted size, the zoom and the margins. touchMode is 0 when idle, 1 while panning and 2
 * while pinching. onDraw needs a bitmap to have been set through setImageBitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView 
{
    Context context;
     
    /**
     * fitWidth and fitHeight are the bitmap's on-screen size at zoom 1, and offsetX and offsetY
     * are the centring margins. maxTranslateX and maxTranslateY bound how far left or up the
     * matrix may shift on an axis where the image overflows the view.
     */
    float viewWidth, viewHeight, matrixValues[], fitWidth, fitHeight, 
    		  maxTranslateX, maxTranslateY, offsetX, offsetY; 
     
    /**
     * Zoom is relative to the fitted size, so 1 means the whole bitmap fits the view.
     */
    float minZoom = 1f, maxZoom=3f, currentZoom = 1f; 
     
    Matrix matrix = new Matrix();
     
    Bitmap bitmap;
    float bitmapWidth, bitmapHeight; 

    
    int touchMode = 0;
    
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    
    ScaleGestureDetector scaleDetector;
   
    public ZoomImageView(Context context) 
    {
        super(context);
        super.setClickable(true);
         
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
                          
        // onMeasure replaces this matrix through setScale.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX); 
                 
        setOnTouchListener(new OnTouchListener() 
        {
            public boolean onTouch(View v, MotionEvent event) 
            {
            	// The scale detector sees each event first, so onScale may already have changed
            	// the matrix and currentZoom before the translation is read below.
            	scaleDetector.onTouchEvent(event);
                 
                matrix.getValues(matrixValues);
                float tX = matrixValues[Matrix.MTRANS_X];
                float tY = matrixValues[Matrix.MTRANS_Y];
                
                //limit the translation of matrix
                PointF currentPoint = new PointF(event.getX(), event.getY());               
                switch(event.getAction()) 
                {
                    case MotionEvent.ACTION_DOWN:
	                   lastPoint.set(event.getX(), event.getY());
	                   startPoint.set(lastPoint);
	                   touchMode = 1;
	                   break;
	                case MotionEvent.ACTION_MOVE:
		               // Pans only in mode 1. After a pinch, POINTER_UP sets mode 0, so lifting
		               // one finger does not resume panning until a new down.
		               if (touchMode == 1) 
		               {
		            	   float deltaX = currentPoint.x - lastPoint.x;
		            	   float deltaY = currentPoint.y - lastPoint.y;
		    
		            	   float w = Math.round(fitWidth * currentZoom);
		            	   float h = Math.round(fitHeight * currentZoom);
		            	   // If the zoomed image is narrower than the view, horizontal panning is
		            	   // locked and the vertical delta clamped; the same applies with the axes
		            	   // swapped for height; otherwise both axes are clamped. For example, tX
		            	   // -550, maxTranslateX 600 and deltaX -100 give -650, which is past
		            	   // -600, so deltaX becomes -50.
		            	   if (w < viewWidth) 
		            	   {
		            		   deltaX = 0; 
		            		   if (tY + deltaY > 0)
		            			   deltaY = -tY;
		            		   else if (tY + deltaY < -maxTranslateY)
		            			   deltaY = -(tY + maxTranslateY);
		            	   }   
		            	   else if (h < viewHeight) 
		            	   {
		            		   deltaY = 0; 	
		            		   if(tX + deltaX > 0)
		            			   deltaX = -tX;
		            		   else if (tX + deltaX < -maxTranslateX)
		            			   deltaX = -(tX + maxTranslateX);
		            	   }
		            	   else 
		            	   {
		            		   if(tX + deltaX > 0)
		            			   deltaX = -tX;
		            		   else if (tX + deltaX < -maxTranslateX)
		            			   deltaX = -(tX + maxTranslateX);
		            		   
		            		   if(tY + deltaY > 0)
		            			   deltaY = -tY;
		            		   else if (tY + deltaY < -maxTranslateY)
		            			   deltaY = -(tY + maxTranslateY);
		            	   }
		                    
		                	matrix.postTranslate(deltaX, deltaY);
		                	lastPoint.set(currentPoint.x, currentPoint.y);
		               }
		               break;
	                case MotionEvent.ACTION_UP:
	                   touchMode = 0;
	                   int xDiff = (int) Math.abs(currentPoint.x - startPoint.x);
	                   int yDiff = (int) Math.abs(currentPoint.y - startPoint.y);
	                   // Movement of under 3 px between down and up counts as a tap.
	                   if (xDiff < 3 && yDiff < 3)
	                   {
	                	   performClick();
	                   }
	                   break;
	                case MotionEvent.ACTION_POINTER_UP:
		               touchMode = 0;
		               break;
                }     
                // The matrix is applied after every event, so pinch changes made by the detector
                // show as well.
                setImageMatrix(matrix);
                invalidate();
                return true; 
            }
         
         });
    }
             
    @Override
     public void onDraw(Canvas canvas) 
    {
    	//Draw current bitmap with defined matrix
    	Paint paint = new Paint();
    	paint.setFilterBitmap(true);
        // Filtering smooths the scaled bitmap. super.onDraw is not called, so the image is drawn
        // only through this matrix.
        canvas.drawBitmap(bitmap, matrix, paint);
    }
    
    @Override
    public void setImageBitmap(Bitmap bm)
    {
    	// Stores the bitmap and its size, and asks for a new measure, which fits it to the view. A
    	// null bitmap throws on getWidth.
    	bitmap = bm;
    	bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        requestLayout();
        invalidate();
    }
     
    public void setMaxZoom(float maxZoom)
    {
        this.maxZoom = maxZoom;
    }
     
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes directly as the view size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
         
         //Calculate the scale to fit image view  
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentZoom = 1;

         
         //Calculate the translate to place image view in the center of screen
        offsetY =  viewHeight - scale * bitmapHeight;
        offsetX = viewWidth - scale * bitmapWidth;   
        offsetY /= 2;
        offsetX /= 2;

        matrix.postTranslate(offsetX, offsetY);
         //Fit to screen.
       fitWidth = viewWidth - 2 * offsetX;
       fitHeight = viewHeight - 2 * offsetY;
        
        //Limit the translations
       maxTranslateX = viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
       maxTranslateY = viewHeight * currentZoom - viewHeight - 2 * offsetY * currentZoom;
       
       setImageMatrix(matrix);
    }
}
