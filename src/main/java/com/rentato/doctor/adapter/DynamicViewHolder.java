/*
 * Caches a dynamic row's views so DynamicAdapter looks them up once per inflated row and then
 * reuses them from the row tag.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.widget.NoScrollGridView;

class DynamicViewHolder {
	final DynamicAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	TextView titleView;
	TextView timeView;
	TextView infoView;
	NoScrollGridView gridView;

	DynamicViewHolder(DynamicAdapter adapter) {
		this.adapter = adapter;
	}
}
