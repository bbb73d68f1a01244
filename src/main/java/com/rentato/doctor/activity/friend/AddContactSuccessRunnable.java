/*
 * Runs on the UI thread once AddContactRunnable's request call returns without error. It closes
 * the progress dialog and tells the user the request is waiting for the other side's approval.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class AddContactSuccessRunnable implements Runnable{

	final AddContactRunnable parent;
	
	AddContactSuccessRunnable(AddContactRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.progressDialog.dismiss();
		Toast.makeText(parent.activity.context, "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
	}
	
}
