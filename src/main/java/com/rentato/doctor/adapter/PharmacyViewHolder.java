/*
 * Caches a pharmacy row's image, five text views, and left and right click areas for recycled
 * rows.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PharmacyViewHolder {
	ImageView img;
	TextView name;
	TextView info;
	TextView telephone;
	TextView address;
	TextView distance;
	View left;
	View right;
	final PharmacyAdapter adapter;
	
	PharmacyViewHolder(PharmacyAdapter adapter){
		this.adapter = adapter;
	}
}
