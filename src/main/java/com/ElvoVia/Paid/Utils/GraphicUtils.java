/*
 * Turns a ModalWindowIcon kind into a drawable by decoding the matching popup bitmap from
 * resources and wrapping it in a BitmapDrawable.
 */
package com.ElvoVia.Paid.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ElvoVia.Paid.R;

public class GraphicUtils {
	public static Drawable getModalWindowIcon(Resources resources, ModalWindowIcon iconType) {
		Bitmap bmp = null;
		// Each of the three constants picks its own resource; a null iconType makes the switch
		// throw NullPointerException.
		switch (iconType) {
		
		case Information:
			bmp = BitmapFactory.decodeResource(resources, R.drawable.iconpopupok);
			break;
		case Notification:
			bmp = BitmapFactory.decodeResource(resources, R.drawable.iconpopupnotify);
			break;
		case Error:
			bmp = BitmapFactory.decodeResource(resources, R.drawable.iconpopuperror);
			break;
		}
		
		return new BitmapDrawable(bmp);
	}
}
