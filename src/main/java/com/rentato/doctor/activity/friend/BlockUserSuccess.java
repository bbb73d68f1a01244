/*
 * Runs on the UI thread after a member is blocked: it redraws the member grid, closes the progress
 * dialog and confirms with a toast.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class BlockUserSuccess implements Runnable {

	final BlockUserTask task;

	BlockUserSuccess(BlockUserTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.memberAdapter.notifyDataSetChanged();
		task.activity.progressDialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), "移入黑名单成功", Toast.LENGTH_SHORT).show();
    }
}
