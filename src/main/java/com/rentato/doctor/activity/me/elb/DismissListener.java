/*
 * Button listener that only dismisses its dialog; the activity it stores is not read when clicked.
 */
package com.rentato.doctor.activity.me.elb;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final ELBActivity activity;

	DismissListener(ELBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
};
