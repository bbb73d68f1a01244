/*
 * Does all its work in onCreate and finishes at once, without a layout. It writes a 640x480 grey
 * picture as JPEG quality 90 to the caller's Uri or to a new file, then returns RESULT_OK with
 * that Uri, or RESULT_CANCELED and a toast when the write fails.
 */
package com.rentato.doctor.widget.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.rentato.doctor.widget.camerasdk.utils.ImageFileCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the camera (a device, not rebuilt here): instead of taking a photo it writes a plain
 * grey JPEG picture, to the MediaStore.EXTRA_OUTPUT Uri when the caller gave one, else to a new
 * file from ImageFileCreator, and returns RESULT_OK with the picture's Uri as the result data.
 */
public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output == null) {
			File file = ImageFileCreator.createImageFile(this);
			// The folder is created before the Uri is handed to the stream; its return value is
			// not needed because a failed open lands in the catch.
			file.getParentFile().mkdirs();
			output = Uri.fromFile(file);
		}
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.RGB_565);
		picture.eraseColor(Color.GRAY);
		try {
			// A file Uri is written directly by path; any other scheme goes through the
			// ContentResolver.
			OutputStream os = "file".equals(output.getScheme())
					? new FileOutputStream(output.getPath())
					: getContentResolver().openOutputStream(output);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
			// The Uri is returned as the data even when the caller supplied it; PhotoPickActivity
			// reads its path from here.
			setResult(RESULT_OK, new Intent().setData(output));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		}
		// The pixels are freed whether or not the write succeeded.
		picture.recycle();
		finish();
	}
}
