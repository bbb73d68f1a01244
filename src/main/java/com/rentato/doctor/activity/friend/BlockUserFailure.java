/*
 * Runs on the UI thread after blocking a group member fails: it closes the progress dialog and
 * shows a network-error toast.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class BlockUserFailure implements Runnable {

	final BlockUserTask task;

	BlockUserFailure(BlockUserTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), "移入黑名单失败,请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
    }
}
