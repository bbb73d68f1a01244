package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches one row's views so a recycled row skips the findViewById lookups.
 */
class RecordHolder {

	TextView countTxt;
	TextView nameTxt;
	TextView titleTxt;
	TextView authorTxt;
	TextView infoTxt;
	TextView timeTxt;
	TextView extraTxt;


	View itemView;

	final ReimburseHistoryAdapter owner;

	RecordHolder(final ReimburseHistoryAdapter owner1) {
		this.owner = owner1;
	}

}
