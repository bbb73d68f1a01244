/*
 * Handles the call button in the pharmacy call-confirmation dialog. It closes the dialog and then
 * starts a phone call to the number kept in the pharmacy item's price field.
 */
package com.rentato.doctor.activity.me.pharmacy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentato.doctor.model.ServiceItem;
import com.rentato.doctor.widget.dialog.LayoutDialog;

class CallClickListener implements View.OnClickListener {
	final PharmacyActivity activity;
	private final LayoutDialog dialog;
	private final ServiceItem pharmacy;

	CallClickListener(PharmacyActivity pharmacyActivity, LayoutDialog dialog,
			ServiceItem pharmacy) {
		this.activity = pharmacyActivity;
		this.dialog = dialog;
		this.pharmacy = pharmacy;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// 跳转到拨打电话页面
		Intent intent = new Intent(Intent.ACTION_CALL);
		// PharmacyResultHandler stores the pharmacyTelOne value in price. ACTION_CALL dials
		// straight away instead of opening the dialer.
		intent.setData(Uri.parse("tel:" + pharmacy.getPrice()));
		activity.startActivity(intent);
	}
}
