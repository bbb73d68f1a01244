/*
 * Runs on the UI thread after a failed contact delete, closing the progress dialog and then
 * showing the exception text in a short toast.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;
import android.widget.Toast;

class DeleteFailureRunnable implements Runnable {
	final DeleteContactRunnable outer;
	DeleteFailureRunnable(final DeleteContactRunnable deleteContactRunnable, final ProgressDialog pd, final Exception e) {
		progressDialog = pd;
		this.exception = e;
		this.outer = deleteContactRunnable;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		// An exception with no message shows as "删除失败: null".
		Toast.makeText(outer.activity.context, "删除失败: " + exception.getMessage(),
				Toast.LENGTH_SHORT).show();
	}

	private final ProgressDialog progressDialog;
	private final Exception exception;
}
