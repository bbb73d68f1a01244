/*
 * Cancel handler for the reason dialog: it closes reasonDialog and sends no friend request.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final AddContactActivity activity;
	DismissDialogListener(AddContactActivity addContactActivity) {
		this.activity = addContactActivity;
	}

	@Override
	public void onClick(View v) {
		activity.reasonDialog.dismiss();
	}
}
