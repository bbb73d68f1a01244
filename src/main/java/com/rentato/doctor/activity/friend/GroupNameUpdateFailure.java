/*
 * UI-thread follow-up to a failed rename: it closes the progress dialog and asks the user to check
 * the network.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class GroupNameUpdateFailure implements Runnable {

	final GroupNameChanger task;

	GroupNameUpdateFailure(GroupNameChanger task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), "改变群名称失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
    }
}
