/*
 * Closes the pharmacy call-confirmation dialog without dialing. PharmacyActivity attaches it to
 * the dialog's cancel button.
 */
package com.rentato.doctor.activity.me.pharmacy;

import android.view.View;

import com.rentato.doctor.widget.dialog.LayoutDialog;

class DismissClickListener implements View.OnClickListener {
	final PharmacyActivity activity;
	private final LayoutDialog dialog;

	DismissClickListener(PharmacyActivity pharmacyActivity, LayoutDialog dialog) {
		this.activity = pharmacyActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is created non-cancelable, so the back key does not close it and this
		// listener has to dismiss it.
		dialog.dismiss();

	}
}
