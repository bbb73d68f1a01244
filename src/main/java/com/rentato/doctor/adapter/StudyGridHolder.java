/*
 * Keeps the image and title views of one StudyGridAdapter cell for reuse.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StudyGridHolder 
{

	ImageView img;
	TextView txt;

	final StudyGridAdapter owner;

	StudyGridHolder(final StudyGridAdapter owner1) {
		this.owner = owner1;
	}

}
