/*
 * Shows one image file, whose path comes in the FILE_DESC extra, in a zoomable view, and recycles
 * the decoded bitmap when the activity is destroyed or its configuration changes.
 */
package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

import unnamed.ZoomImageView;

public class DLNAImageViewer extends Activity {

	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		// FILE_DESC must be set, since new File(null) throws NullPointerException.
		String fileDesc = i.getStringExtra("FILE_DESC");
		File f = new File(fileDesc);
		// finish() does not return from onCreate, so decoding is still tried on a missing file;
		// decodeFile then gives null and the check below shows a second toast.
		if (!f.exists()) {
			Toast.makeText(this, "Cannot open image!", Toast.LENGTH_SHORT).show();
			finish();
		}
		try {
			bitmap = BitmapFactory.decodeFile(fileDesc);
		} catch (OutOfMemoryError e) {
			System.gc();
			Toast.makeText(this, "An unexpected error occurred. Please try again.", Toast.LENGTH_SHORT).show();
			finish();
		}
		if (bitmap == null) {
			Toast.makeText(this, "Cannot find the image. The ImageViewer now will exit.", Toast.LENGTH_SHORT).show();
			finish();
		}
		ZoomImageView imgView = new ZoomImageView(this);
		if (bitmap != null) {
			imgView.setImageBitmap(bitmap);
			imgView.setMaxZoom(4.0f);
			setContentView(imgView);
		} else
			finish();
	}

	@Override
	public void onDestroy() {
		// Frees the pixel memory when the viewer goes away; a paused viewer still draws it on
		// resume. Setting the field to null means a later pass never recycles the bitmap twice.
		if (bitmap != null && ! bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for changes the activity declares it handles itself; afterwards
		// the field is null, so onDestroy skips the recycle.
		if (bitmap != null && ! bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onConfigurationChanged(newConfig);
	}
}
