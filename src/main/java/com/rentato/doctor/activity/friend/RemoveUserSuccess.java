/*
 * After a member is removed, closes the progress dialog and starts fetchMembersTask on a new
 * thread to fetch the member list again.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;

class RemoveUserSuccess implements Runnable {

	final RemoveUserTask task;
	private final ProgressDialog dialog;

	RemoveUserSuccess(RemoveUserTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		new Thread(task.task.adapter.activity.fetchMembersTask).start();
	}
}
