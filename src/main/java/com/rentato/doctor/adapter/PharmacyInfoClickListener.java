/*
 * Broadcasts its stored ServiceItem with type 1 through PharmacyAdapter.broadcastClick; it is
 * attached to the left view of each pharmacy row.
 */
package com.rentato.doctor.adapter;

import android.view.View;

import com.rentato.doctor.model.ServiceItem;

class PharmacyInfoClickListener implements View.OnClickListener {
	
	final PharmacyAdapter adapter;
	private final ServiceItem pharmacy;
	PharmacyInfoClickListener(PharmacyAdapter adapter, ServiceItem pharmacy){
		this.adapter = adapter;
		this.pharmacy = pharmacy;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.broadcastClick(1,pharmacy);
	}
}
