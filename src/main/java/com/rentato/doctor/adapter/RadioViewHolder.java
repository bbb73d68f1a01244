/*
 * Caches a radio row's button, next image and flag view; the button is reassigned on each bind.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

class RadioViewHolder {
	RadioButton radioButton;
	ImageView nextImg;
	View flag;
	final RadioListAdapter adapter;
	
	RadioViewHolder(RadioListAdapter adapter){
		this.adapter = adapter;
	}
}
