/*
 * Keeps the text and arrow views of one IdNameAdapter row for reuse.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IdNameHolder 
{

	TextView itemTxt;
	ImageView arrowImg;

	final IdNameAdapter owner;
	
	IdNameHolder(final IdNameAdapter owner1) {
		this.owner = owner1;
	}

}
