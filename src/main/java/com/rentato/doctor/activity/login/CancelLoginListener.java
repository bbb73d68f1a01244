/*
 * Clears the activity's loggingIn flag when its dialog is cancelled, so LoginCallback2 then
 * ignores success and errors.
 */
package com.rentato.doctor.activity.login;

import android.content.DialogInterface;

class CancelLoginListener implements DialogInterface.OnCancelListener {
	final FirstDoctor3Activity activity;

	CancelLoginListener(FirstDoctor3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loggingIn = false;
	}

}
