/*
 * Caches the title, time and image views of one consultation row, looked up once when the row is
 * inflated.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConsultationViewHolder {
	final ConsultationAdapter adapter;
	TextView timeView;
	TextView titleView;
	ImageView avatarView;

	ConsultationViewHolder(ConsultationAdapter adapter) {
		this.adapter = adapter;
	}
}
