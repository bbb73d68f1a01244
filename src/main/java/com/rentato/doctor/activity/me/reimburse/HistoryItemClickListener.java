/*
 * Opens DetailReimburseActivity for the tapped history row, passing the matching element of
 * activity.orders as a Serializable extra under "ReimburseObj".
 */
package com.rentato.doctor.activity.me.reimburse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/** 报销历史列表点击事件 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	final ReimburseHisActivity activity;
	
	HistoryItemClickListener(ReimburseHisActivity ma){
		activity = ma;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes orders directly, which lines up because the adapter is built from that
		// same list.
		activity.startActivity(
				new Intent(activity.context, DetailReimburseActivity.class)
				.putExtra("ReimburseObj", (Serializable)activity.orders.get(position)));
	}
}
