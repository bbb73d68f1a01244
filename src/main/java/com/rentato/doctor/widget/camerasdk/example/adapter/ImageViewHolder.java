/*
 * Caches a grid cell's ImageView so that recycled views skip findViewById.
 */
package com.rentato.doctor.widget.camerasdk.example.adapter;

import android.widget.ImageView;

class ImageViewHolder {
	public ImageView imageView;
}
