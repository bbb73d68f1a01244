/*
 * Runs on the UI thread when leaving the group fails: it closes the progress dialog and shows a
 * long toast with the exception's message.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class ExitGroupFailure implements Runnable {

	final ExitGroupTask task;
	private final Exception error;

	ExitGroupFailure(ExitGroupTask task, Exception error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), "退出群聊失败: " + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
