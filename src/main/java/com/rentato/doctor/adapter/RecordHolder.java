package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches one row's views so a recycled row skips the findViewById lookups.
 * Fields are named after the views getView binds them to: statusTxt to status, reasonTxt to reason,
 * drugstoreNameTxt to drugstoreName and orderIdTxt to orderId.
 */
class RecordHolder {
	TextView statusTxt;
	TextView reasonTxt;
	View detailLayout;
	TextView drugstoreNameTxt;
	TextView totalPriceTxt;	//价格
	TextView createTimeTxt;
	
	TextView backToUserPriceTxt;
	TextView orderIdTxt;
	final ReimburseHistoryAdapter adapter;
	
	RecordHolder(ReimburseHistoryAdapter adapter){
		this.adapter = adapter;
	}
}
