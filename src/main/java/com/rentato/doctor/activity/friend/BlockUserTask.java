/*
 * Background job that blocks activity.blockedUser in the current group through the chat SDK, then
 * posts a success or failure runnable to the UI thread.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class BlockUserTask implements Runnable {

	final GroupDetailsActivity activity;

	BlockUserTask(GroupDetailsActivity context) {
		this.activity = context;
	}

	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().blockUser(activity.groupId, activity.blockedUser);
			activity.runOnUiThread(new BlockUserSuccess(this));
		} catch (EaseMobException e) {
			activity.runOnUiThread(new BlockUserFailure(this));
		}
	}
}
