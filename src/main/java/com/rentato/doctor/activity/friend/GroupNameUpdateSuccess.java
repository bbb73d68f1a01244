/*
 * UI-thread follow-up to a successful rename: it refreshes the member count, shows the new name,
 * closes the dialog and confirms with a toast.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class GroupNameUpdateSuccess implements Runnable {

	final GroupNameChanger task;
	private final String groupName;

	GroupNameUpdateSuccess(GroupNameChanger task, String groupName) {
		this.task = task;
		this.groupName = groupName;
	}

	@Override
	public void run() {
		// Shown as members/maximum, such as 5/200.
		task.activity.memberCountText.setText(task.activity.group.getAffiliationsCount()+"/"+task.activity.group.getMaxUsers());
		task.activity.groupNameText.setText(groupName);
		task.activity.progressDialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), "修改群名称成功", Toast.LENGTH_SHORT).show();
    }
}
