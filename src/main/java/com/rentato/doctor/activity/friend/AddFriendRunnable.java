/*
 * Sends a friend request for the user who was looked up, with a fixed built-in reason instead of
 * activity.reasonText. It reports the result on the UI thread through AddFriendSuccessRunnable or
 * AddFriendFailureRunnable.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMContactManager;

class AddFriendRunnable implements Runnable {
	final AddContactActivity activity;
	AddFriendRunnable(AddContactActivity addContactActivity) {
		this.activity =addContactActivity;
	}

	@Override
	public void run() {
		try {
			// 拿到ypid之后就可以直接发送请求了
			EMContactManager.getInstance().addContact(activity.basicInfo.getYpId(), "加个好友呗");
			activity.runOnUiThread(new AddFriendSuccessRunnable(this));
		} catch (final Exception e) {
			activity.runOnUiThread(new AddFriendFailureRunnable(this,e));
		}
	}
}
