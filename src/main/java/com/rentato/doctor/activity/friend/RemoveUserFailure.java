/*
 * UI-thread follow-up to a failed member removal. It reaches the activity through RemoveUserTask,
 * then its click listener, then the grid adapter.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class RemoveUserFailure implements Runnable {

	final RemoveUserTask task;
	private final Exception error;

	RemoveUserFailure(RemoveUserTask task, Exception error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		// Shows the error text from the removal.
		Toast.makeText(task.task.adapter.activity.getApplicationContext(), "删除失败：" + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
