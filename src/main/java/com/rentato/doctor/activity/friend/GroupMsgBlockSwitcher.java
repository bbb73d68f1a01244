/*
 * Calls EMGroupManager to block or unblock the group's messages by groupId on a worker thread.
 * Only after the call succeeds does it swap the two switch icons on the UI thread. An
 * EaseMobException just prints its stack trace and leaves the icons as they were.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Turns the blocking of the group's messages on or off off the main thread, then shows the
 * other switch icon.
 */
class GroupMsgBlockSwitcher implements Runnable {

	final GroupDetailsActivity activity;
	private final boolean block;

	GroupMsgBlockSwitcher(GroupDetailsActivity activity, boolean block) {
		this.activity = activity;
		this.block = block;
	}

	@Override
	public void run() {
		try {
			if (block) {
				EMGroupManager.getInstance().blockGroupMessage(activity.groupId);
			} else {
				EMGroupManager.getInstance().unblockGroupMessage(activity.groupId);
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Exactly one icon shows; INVISIBLE keeps the hidden icon's space, so the row
					// layout does not shift.
					activity.blockedIcon.setVisibility(block ? View.VISIBLE : View.INVISIBLE);
					activity.unblockedIcon.setVisibility(block ? View.INVISIBLE : View.VISIBLE);
				}
			});
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
}
