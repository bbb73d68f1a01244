/*
 * Builds a path for a new JPEG named multi_image_ plus a timestamp to the second. It uses the
 * public Pictures directory when external storage is mounted, and the app cache directory
 * otherwise.
 */
package com.rentato.doctor.widget.camerasdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileCreator {

	public static File createImageFile(Context context) {
		String state = Environment.getExternalStorageState();
		File imagePath;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			imagePath = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.CHINA).format(new Date());
			String imageFileName = "multi_image_" + timeStamp;
			// Only a File object is returned and nothing is created on disk; two calls in the same
			// second produce the same name.
			return new File(imagePath, imageFileName + ".jpg");
		}
		imagePath = context.getCacheDir();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		String imageFileName = "multi_image_" + timeStamp;
		return new File(imagePath, imageFileName + ".jpg");
	}

}
