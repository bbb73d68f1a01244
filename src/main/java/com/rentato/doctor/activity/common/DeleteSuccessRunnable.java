/*
 * Runs on the UI thread after a contact delete succeeds, dismissing the progress dialog first and
 * then finishing the details screen.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;

class DeleteSuccessRunnable implements Runnable {
	final DeleteContactRunnable outer;
	DeleteSuccessRunnable(final DeleteContactRunnable deleteContactRunnable, final ProgressDialog pd) {
		this.outer = deleteContactRunnable;
		this.progressDialog = pd;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		outer.activity.finish();
	}
	private final ProgressDialog progressDialog;
}
