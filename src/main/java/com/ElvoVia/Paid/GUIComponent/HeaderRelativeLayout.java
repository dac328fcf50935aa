/*
 * Builds a header bar from a stretched background image, a power-off button and the device name,
 * and runs the dialogs for powering off and for switching to a recently used TV. The constructors
 * build nothing: setVariables stores the name, display metrics and online flag, then
 * InitializeControls rebuilds every child view. Picking a recent TV resets those fields and
 * rebuilds the header the same way. The power button either confirms and then notifies the
 * OnPowerOffButtonClicked listener or shows an offline error. Tapping the background opens the
 * recent-TV list.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.DeviceFinder;
import com.ElvoVia.Paid.GUI.MyApp;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.GraphicUtils;
import com.ElvoVia.Paid.Utils.ModalWindowIcon;
import com.ElvoVia.Paid.Utils.NetworkUtils;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import java.util.ArrayList;

public class HeaderRelativeLayout extends RelativeLayout{
	
	/**
	 * Chooses the active or inactive power icon, whether the button confirms or shows the offline
	 * message, and which text the change-TV dialog uses.
	 */
	private boolean IsDeviceOnline = true;
	
	private String DeviceName;
	
	/**
	 * Only widthPixels is read; it must be set through setVariables before InitializeControls
	 * runs.
	 */
	private DisplayMetrics dm;
	
	private OnPowerOffButtonClicked listener;
	
	public HeaderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HeaderRelativeLayout(Context context) {
		super(context);
	}
	
	public String getDeviceName()
	{
		return DeviceName;
	}
	
	public void setVariables(String _DeviceName, DisplayMetrics _dm, boolean _IsDeviceOnline)
	{
		DeviceName = _DeviceName;
		dm = _dm;
		IsDeviceOnline = _IsDeviceOnline;
		
		InitializeControls();
	}
	
    public void setOnPowerOffClicked(OnPowerOffButtonClicked l)
    {
        this.listener = l;
    }
	
	private void InitializeControls()
	{
		// Clearing first lets setVariables and the recent-TV choice rebuild the header without
		// stacking duplicate views.
		this.removeAllViews();
		
		ImageView applicationHeader = new ImageView(this.getContext());
		ImageView btnPowerOff = new ImageView(this.getContext());
		TextView txtDeviceName = new TextView(this.getContext());
	     
		applicationHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
	     
		txtDeviceName.setText(DeviceName);
		txtDeviceName.setTypeface(Typeface.DEFAULT_BOLD);
	    txtDeviceName.setTextSize(18.0f);
	 	    
	     
	    Bitmap bmpHeader = BitmapFactory.decodeResource(getResources(), R.drawable.applicationheader);
	    Bitmap bmpPowerOff;
	     
	    if (IsDeviceOnline)
	       	bmpPowerOff  = BitmapFactory.decodeResource(getResources(), R.drawable.btnpoweroff);
	    else
	     	bmpPowerOff  = BitmapFactory.decodeResource(getResources(), R.drawable.btnpoweroffinactive);	
	    	     
	    Matrix matrixBackground = new Matrix();
	    Matrix mPowerOffBtn = new Matrix();		
	    
	    
	    // Makes the header bitmap's scaled width equal the screen width; a 1080 px wide screen and
	    // a 540 px bitmap give 2.0.
	    float scaleFactorHeaderBack = (float) dm.widthPixels / bmpHeader.getWidth();
	     
	    // Sizes the button to 80% of the scaled header height. A 50 px header at scale 2.0 is 100
	    // px, so a 100 px button gets (100/100)*0.8 = 0.8, which makes it 80 px tall.
	    float scaleFactorPowerOff = ((float) bmpHeader.getHeight() * scaleFactorHeaderBack / bmpPowerOff.getHeight()) * 0.8f;
	    
	   
	    // Landscape orientation
	    if (isRotated())
	    {
	    	// When the display is turned a quarter from its natural orientation, both the header
	    	// and the button are drawn at half size.
	    	scaleFactorHeaderBack = scaleFactorHeaderBack * 0.5f;
	    	scaleFactorPowerOff = scaleFactorPowerOff * 0.5f;
	    }
	                
	    // Widens the header tenfold more than its height scale, and CENTER_CROP then crops the
	    // result to the view.
	    matrixBackground.setScale(10.0f * scaleFactorHeaderBack, scaleFactorHeaderBack);
	    
	    mPowerOffBtn.setScale(scaleFactorPowerOff, scaleFactorPowerOff);
	                
	    if(bmpHeader != null)
		{
	    	Bitmap resizedHeader;
	    	try
	    	{
	    		resizedHeader = Bitmap.createBitmap(bmpHeader, 0, 0, bmpHeader.getWidth(), bmpHeader.getHeight(), matrixBackground, true);
	    	}
	    	catch (OutOfMemoryError e)
	    	{
	    		// If the tenfold-wide bitmap cannot be allocated, the header is built again at
	    		// three times the width scale.
	    		Matrix matrixBackground1 = new Matrix();
	    		matrixBackground1.setScale(3.0f * scaleFactorHeaderBack, scaleFactorHeaderBack);
	    		
	    		resizedHeader = Bitmap.createBitmap(bmpHeader, 0, 0, bmpHeader.getWidth(), bmpHeader.getHeight(), matrixBackground1, true);
	    	}
	    		             
	    	applicationHeader.setImageBitmap(resizedHeader);
		}
	    	                
	    Bitmap resizedPowerOffBtn = Bitmap.createBitmap(bmpPowerOff, 0, 0, bmpPowerOff.getWidth(), bmpPowerOff.getHeight(), mPowerOffBtn, true);
	           
	    btnPowerOff.setImageBitmap(resizedPowerOffBtn);
	     	         
	     	         
		// The background's height is taken from the scaled power button rather than the header, so
		// in the example above it is 80 px.
		RelativeLayout.LayoutParams paramsBackground = new RelativeLayout.LayoutParams(
			android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
		    Math.round(bmpPowerOff.getHeight() * scaleFactorPowerOff));
	     
		RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
			(int)(bmpPowerOff.getWidth() * scaleFactorPowerOff),
			(int)(bmpPowerOff.getHeight() * scaleFactorPowerOff));
	     	         	 
		RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
	     
		     
		paramsBackground.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsBtn.addRule(RelativeLayout.CENTER_VERTICAL);
	     	         
		// Margins here are in pixels: 5 above and 5 to the right of the button.
		paramsBtn.setMargins(0, 5, 5, 0);
	     
	    Paint _txtPaintBrush = new Paint();
        Rect _txtBounds = new Rect();
        _txtPaintBrush.setTextSize(18);
        // DeviceName must be non-null at this point, because its length is read.
        _txtPaintBrush.getTextBounds(DeviceName,0, DeviceName.length(), _txtBounds);
        
	         
	    int _TextTopMargin = 5;
	    paramsTxt.setMargins(10, _TextTopMargin, 0, 0);
	                
	    txtDeviceName.setLayoutParams(paramsTxt);
	    applicationHeader.setLayoutParams(paramsBackground);
	    btnPowerOff.setLayoutParams(paramsBtn);
	    
	    btnPowerOff.setOnClickListener(new View.OnClickListener() {
	    	
		    @Override
		    public void onClick(View view) {
		        
		        // The flag is read when the tap happens, so a later rebuild or TV switch changes
		        // what the button does.
		        if (IsDeviceOnline)
		        {
		        	HandlePowerOffButtonClick(view);
		        }
		        else
		        {
			        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		            builder.setTitle(getResources().getString(R.string.app_header_poweroff));
		            builder.setMessage(getResources().getString(R.string.app_header_deviceofflinemessage));
		            builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_ok), null);
		            builder.setIcon(GraphicUtils.getModalWindowIcon(getResources(), ModalWindowIcon.Error));
		            builder.show();	        	
		        }
		    }
		        });
	    
	     applicationHeader.setOnClickListener(new View.OnClickListener() {
	    	 
			    @Override
			    public void onClick(View v) {
	
			    	CreateRecentTVDialog();
			    }
	     });        
	                
	    // Views added later draw on top, so the name text sits over the background and the button.
	    addView(applicationHeader);
	    addView(btnPowerOff); 
	    addView(txtDeviceName); 		
	}
	
	  /**
	   * Only the Yes choice reaches PowerOffConfirmed and the listener; No just dismisses the
	   * dialog.
	   */
	  private void HandlePowerOffButtonClick(View view)
	   {
	      AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
	      builder.setTitle(this.getResources().getString(R.string.app_header_poweroff));
	      builder.setMessage(this.getResources().getString(R.string.app_header_power_off_confirm));
	      builder.setIcon(GraphicUtils.getModalWindowIcon(this.getResources(), ModalWindowIcon.Notification));			      
	 
	      builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_yes), 
				  new DialogInterface.OnClickListener() 
		  		  {	
	          		public void onClick(DialogInterface dialog, int id) 
	          		{
	          			PowerOffConfirmed();
	          		}
		  		  });

	      builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_no),
		  		  new DialogInterface.OnClickListener() 
		  		  {				
	          		public void onClick(DialogInterface dialog, int id) 
	          		{				
	          			dialog.dismiss();
	          		}
		  		  }); 
	
	      builder.show();
	   }
	  
	  private void PowerOffConfirmed()
	  {
	   if (listener!=null)
		   listener.OnPowerOffButtonClicked(this);
	  }
	  
	  /**
	   * Before Gingerbread the rotation stays 0, so those devices always get the unrotated sizes.
	   */
	  public boolean isRotated()
  	  {
  	   WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
  	       
  	   int rotation = 0;
  	       	        		
  	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
  	   {
  		   rotation = wm.getDefaultDisplay().getRotation();        		

  	   }	
  	   return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
  	  }
	  
	  /**
	   * Saved recent TVs are listed with the search and clear entries inserted in front, so index
	   * 0 is search, index 1 is clear, and the rest are addresses.
	   */
	  private void CreateRecentTVDialog()
	  {
		  final ArrayList<String> processedList = SettingUtils.getRecentTVList(getContext());
		  
		  processedList.add(0, getResources().getString(R.string.app_main_recentlist_clear));
		  processedList.add(0, getResources().getString(R.string.app_main_recentlist_search));
		  
		  CharSequence[] cs = processedList.toArray(new CharSequence[processedList.size()]);

		  AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		  builder.setTitle(getResources().getString(R.string.app_main_recentlist_title));
		  
		  builder.setSingleChoiceItems(cs, -1, new DialogInterface.OnClickListener() {
			  
			    public void onClick(DialogInterface dialog, int item) {
	
			    	// Choices are told apart by comparing their text with the two label strings,
			    	// not by index.
			    	if (processedList.get(item).equals(getResources().getString(R.string.app_main_recentlist_search)))
			    	{
			    		dialog.dismiss();
			    		CreateChangeTVAlertDialog();
			    	}
			    	else
			    		if(processedList.get(item).equals(getResources().getString(R.string.app_main_recentlist_clear)))
			    		{
			    			dialog.dismiss();
				    		// After the saved list is cleared, the user is offered a search for a
				    		// new TV.
				    		SettingUtils.clearRecentTVList(getContext());
				    		CreateChangeTVAlertDialog();
			    		}
			    		else
			    		{
			    			// isTVAddressAvailable returns true for every input, so the
			    			// not-available message below is never shown.
			    			if (isTVAddressAvailable(processedList.get(item)))
				    		{
			    				//get and build smart tv small object
			    		    	try
			    		    	{
				    		    	MyApp app = (MyApp) getContext().getApplicationContext();
			    		    		
				    			    		String deviceAddress = processedList.get(item);
			    				    		String friendlyName = NetworkUtils.getSamsungTVModelSimple(processedList.get(item));
			    				    		
					    			    	SmartTVSmallObject tv = new SmartTVSmallObject(deviceAddress, friendlyName, true, true);
					    			    	
					    			    	// The chosen TV is saved and the app reloads it. Then
					    			    	// the header takes the new name, is marked online and
					    			    	// is rebuilt, so the power icon becomes active.
					    			    	SettingUtils.saveDevice(getContext(), tv);
					    			    	
					    			    	app.reloadSmartTV();
			    				    	
			    				    	dialog.dismiss();
			    				    	
			    				    	
			    				    	DeviceName = friendlyName;
			    				    	IsDeviceOnline = true;
			    				    	
			    				    	InitializeControls();
			    		    	}
			    		    	catch(Exception ex)
			    		    	{
					    			// If anything above throws before dismiss, the list stays open
					    			// and a generic error dialog appears over it.
					    			buildErrorMessageDialog(getResources().getString(R.string.app_dialog_error_content));
			    		        }
			    		        
				    		}
				    		else
				    		{
				    			buildErrorMessageDialog(getResources().getString(R.string.app_dialog_not_available_content));
				    		} 			    			
			    		}  		
			    }
			});
		  
		  AlertDialog alert = builder.create();
		  alert.show();
	}
	  
	  private void buildErrorMessageDialog(String error)
	  {
		  AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	      builder.setTitle(getResources().getString(R.string.app_dialog_title_error));
	      builder.setMessage(error);
	      builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_ok), null); 
	      builder.show();
	  }
	  
	  /**
	   * Returns true for any address.
	   */
	  private boolean isTVAddressAvailable(String ipAddress)
	  {
		  return true;
	  }
	  
	  /**
	   * The message depends on whether a device is online, and Yes opens the DeviceFinder
	   * activity.
	   */
	  private void CreateChangeTVAlertDialog()
	   {
	      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	      builder.setTitle(getResources().getString(R.string.app_header_change_tv_title));
	      
	      if (IsDeviceOnline)
	    	  builder.setMessage(getResources().getString(R.string.app_header_change_tv_content_switch));
	      else
	    	  builder.setMessage(getResources().getString(R.string.app_header_change_tv_content_search));
	      
	      builder.setIcon(GraphicUtils.getModalWindowIcon(getResources(), ModalWindowIcon.Notification));			      
	      
	      builder.setPositiveButton(getResources().getString(R.string.app_dialog_button_yes), 
				  new DialogInterface.OnClickListener() 
		  		  {	
	          		public void onClick(DialogInterface dialog, int id) 
	          		{
	
	          			Intent intent = new Intent(getContext(), DeviceFinder.class);
	          			getContext().startActivity(intent);
	          					
	          		}
		  		  });

	      builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_no), null); 
	
	      builder.show();
	   }
}
