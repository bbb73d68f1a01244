/*
 * Deletes a contact off the UI thread and reports back on it. The success runnable closes the
 * progress dialog and finishes the screen, and the failure runnable closes it and shows the error.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.easemob.domain.User;

class DeleteContactRunnable implements Runnable {
	final DetailsYsActivity activity;
	DeleteContactRunnable(DetailsYsActivity activity, User user,ProgressDialog pd) {
		this.activity = activity;
		this.user = user;
		this.progressDialog = pd;
	}

	@Override
	public void run() {
		try {
			// 删除此联系人
			EMContactManager.getInstance().deleteContact(user.getUsername());
			ContactSaver dao = new ContactSaver(activity.context);
			dao.removeContact(user.getUsername());
			DFApplication.getInstance().getUserInfoMap()
					.remove(user.getUsername());
			activity.runOnUiThread(new DeleteSuccessRunnable(this,progressDialog));
		} catch (final Exception e) {
			activity.runOnUiThread(new DeleteFailureRunnable(this,progressDialog,e));
		}
	}
	private final ProgressDialog progressDialog;
	private final User user;
}
