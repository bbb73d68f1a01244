/*
 * Click handler for confirming a contact removal. It closes the delete dialog, has the activity
 * delete the friend, then removes stored invite messages from that friend's username.
 */
package com.rentato.doctor.activity.common;

import android.view.View;

import com.rentato.doctor.easemob.db.InviteMessageDao;

class SendMessageClickListener implements View.OnClickListener {
	final DetailsYsActivity activity;
	SendMessageClickListener(DetailsYsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
		activity.deleteFriend(activity.friendUser);
		InviteMessageDao dao = new InviteMessageDao(activity.context);
		dao.deleteMessage(activity.friendUser.getUsername());
	}
}
