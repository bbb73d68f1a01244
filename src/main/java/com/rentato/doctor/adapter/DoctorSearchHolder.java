/*
 * Caches the four views of a search row, so DoctorSearchAdapter.getView skips findViewById when it
 * recycles the row.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DoctorSearchHolder 
{

	TextView nameTxt;
	TextView infoTxt;
	TextView distanceTxt;
	ImageView avatarImg;

	
	final DoctorSearchAdapter owner;

	DoctorSearchHolder(final DoctorSearchAdapter owner1) {
		this.owner = owner1;
	}
}
