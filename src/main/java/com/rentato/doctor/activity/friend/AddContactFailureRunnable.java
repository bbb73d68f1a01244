/*
 * Runs on the UI thread after the contact request in AddContactRunnable throws. It closes the
 * activity's progress dialog and shows the error in a long toast.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class AddContactFailureRunnable implements Runnable{
	final AddContactRunnable parent;
	private final Exception exception;
	
	AddContactFailureRunnable(AddContactRunnable parent, Exception exception) {
		this.parent = parent;
		this.exception = exception;
	}

	@Override
	public void run() {
		parent.activity.progressDialog.dismiss();
		Toast.makeText(parent.activity.context, "请求添加好友失败:" + exception.getMessage(), Toast.LENGTH_LONG).show();
	}
	
}
