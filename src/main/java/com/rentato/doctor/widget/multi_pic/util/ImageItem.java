/*
 * Pairs a picture's file path with its thumbnail. Both start null, and the preview screen treats a
 * null bitmap as not loaded yet.
 */
package com.rentato.doctor.widget.multi_pic.util;

import android.graphics.Bitmap;

/**
 * A picked picture: its file and its thumbnail.
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
