/*
 * Background job that removes username from the current group through the chat SDK. On success it
 * leaves delete mode, and in either case it reports to the UI thread.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;

import com.easemob.chat.EMGroupManager;

class RemoveUserTask implements Runnable {

	final MemberItemClickListener task;
	private final String username;
	private final ProgressDialog dialog;

	RemoveUserTask(MemberItemClickListener task, String username, ProgressDialog dialog) {
		this.task = task;
		this.username = username;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().removeUserFromGroup(task.adapter.activity.groupId, username);
			task.adapter.inDeleteMode = false;
			task.adapter.activity.runOnUiThread(new RemoveUserSuccess(this, dialog));
		} catch (Exception e) {
			// On failure the dialog is closed from this worker thread before the toast is posted;
			// on success RemoveUserSuccess closes it.
			dialog.dismiss();
			task.adapter.activity.runOnUiThread(new RemoveUserFailure(this, e));
		}
	}
}
