/*
 * Caches the three text views of one PayAdapter row for reuse.
 */
package com.rentato.doctor.adapter;

import android.widget.TextView;

class PayViewHolder {
	TextView titleTxt;	//标题
	TextView timeTxt;	//时间
	TextView valueTxt;	//积分值
	final PayAdapter adapter;
	
	PayViewHolder(PayAdapter adapter){
		this.adapter = adapter;
	}
}
