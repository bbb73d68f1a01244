package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches one row's views so a recycled row skips the findViewById lookups.
 * Fields are bound to differently named views in getView: nameTxt to status, infoTxt to reason,
 * timeTxt to drugstoreName and titleTxt to orderId.
 */
class RecordHolder {
	TextView nameTxt;
	TextView infoTxt;
	View itemView;
	TextView timeTxt;
	TextView authorTxt;	//价格
	TextView extraTxt;
	
	TextView countTxt;
	TextView titleTxt;
	final ReimburseHistoryAdapter adapter;
	
	RecordHolder(ReimburseHistoryAdapter adapter){
		this.adapter = adapter;
	}
}
