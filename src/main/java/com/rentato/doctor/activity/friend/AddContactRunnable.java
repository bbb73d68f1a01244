/*
 * Sends a friend request for the user who was looked up, using the reason the user typed. It then
 * hands the outcome to a success or failure runnable on the UI thread.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMContactManager;

class AddContactRunnable implements Runnable {
	final AddContactActivity activity;
	AddContactRunnable(AddContactActivity addContactActivity) {
		this.activity = addContactActivity;
	}

	@Override
	public void run() {
		try {
			// 拿到ypid之后就可以直接发送请求了

			EMContactManager.getInstance().addContact(activity.basicInfo.getYpId(), activity.reasonText);
			// Any exception, including one raised because basicInfo is not set, skips this line
			// and reaches the failure path instead.
			activity.runOnUiThread(new AddContactSuccessRunnable(this));
		} catch (final Exception e) {
			activity.runOnUiThread(new AddContactFailureRunnable(this,e));
		}
	}
}
