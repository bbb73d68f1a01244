/*
 * Click handler that only closes the details activity's delete dialog, leaving the contact and its
 * messages untouched.
 */
package com.rentato.doctor.activity.common;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final DetailsYsActivity activity;
	DismissDialogClickListener(DetailsYsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
	}
}
