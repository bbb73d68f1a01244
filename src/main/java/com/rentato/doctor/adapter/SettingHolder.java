/*
 * Caches the title, detail, arrow and icon views of one SettingListAdapter row, so recycled rows
 * skip findViewById.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SettingHolder 
{

	TextView nameTxt;
	TextView infoTxt;
	ImageView isNextImg;
	ImageView iconImg;


	final SettingListAdapter owner;

	SettingHolder(final SettingListAdapter owner1) {
		this.owner = owner1;
	}

}
