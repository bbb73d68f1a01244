/*
 * Caches the heading, info text, time and image views of one category-list row, so getView finds
 * them only when the row is first inflated.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConsultationListViewHolder {
	final ConsultationListAdapter adapter;
	TextView timeView;
	TextView titleView;
	ImageView imageView;
	TextView infoView;

	ConsultationListViewHolder(ConsultationListAdapter adapter) {
		this.adapter = adapter;
	}
}
