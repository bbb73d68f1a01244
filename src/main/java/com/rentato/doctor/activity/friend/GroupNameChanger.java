/*
 * Background job that renames the current group through the chat SDK, then posts
 * GroupNameUpdateSuccess with the new name, or GroupNameUpdateFailure, to the UI thread.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupNameChanger implements Runnable {
	
	final GroupDetailsActivity activity;
	/**
	 * Captured at construction, so the success runnable shows exactly the name that was sent.
	 */
	private final String groupName;

	GroupNameChanger(GroupDetailsActivity context, String groupName) {
		this.activity = context;
		this.groupName = groupName;
	}
	
	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().changeGroupName(activity.groupId, groupName);
			activity.runOnUiThread(new GroupNameUpdateSuccess(this, groupName));
		} catch (EaseMobException e) {
			e.printStackTrace();
			activity.runOnUiThread(new GroupNameUpdateFailure(this));
		}
	}
}
