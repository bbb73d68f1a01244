/*
 * Background job that leaves the current group through the chat SDK and passes the outcome,
 * including any exception, to a UI-thread runnable.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroupManager;

class ExitGroupTask implements Runnable {

	final GroupDetailsActivity activity;

	ExitGroupTask(GroupDetailsActivity context) {
		this.activity = context;
	}

	@Override
	public void run() {

		try {
			EMGroupManager.getInstance().exitFromGroup(activity.groupId);
			activity.runOnUiThread(new ExitGroupSuccess(this));
		} catch (Exception e) {
			activity.runOnUiThread(new ExitGroupFailure(this, e));
		}

	}
}
