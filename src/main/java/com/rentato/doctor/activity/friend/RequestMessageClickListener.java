/*
 * Confirm handler for the reason dialog. It closes the dialog, takes the typed reason (or the
 * field's hint when the field is empty), then calls sendFriendRequest.
 */
package com.rentato.doctor.activity.friend;

import android.text.TextUtils;
import android.view.View;

class RequestMessageClickListener implements
	android.view.View.OnClickListener {
		final AddContactActivity activity;
		RequestMessageClickListener(AddContactActivity addContactActivity) {
			this.activity =addContactActivity;
		}

		@Override
		public void onClick(View v) {
			activity.reasonDialog.dismiss();
			// reasonText must be set before sendFriendRequest, because AddContactRunnable reads it
			// as the request reason.
			activity.reasonText = activity.reasonEdt.getText().toString();
			if (TextUtils.isEmpty(activity.reasonText)) {
				activity.reasonText = activity.reasonEdt.getHint().toString();
			}
			activity.sendFriendRequest();
		}
	}
