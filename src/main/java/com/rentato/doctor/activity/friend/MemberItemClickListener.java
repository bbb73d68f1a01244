/*
 * Click handler for one member cell, built with that member's username. In delete mode it refuses
 * the current user; otherwise it shows a progress dialog that outside touches cannot close and
 * passes it to RemoveUserTask on a new thread. Outside delete mode, only the owner tapping another
 * member gets the blacklist prompt, and every other tap does nothing.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

/**
 * 点群成员：删除模式下把他移出群（RemoveUserTask）；否则群主点其他成员时可把他移入群黑名单。
 */
class MemberItemClickListener implements View.OnClickListener {

	final MemberGridAdapter adapter;
	private final String username;

	MemberItemClickListener(MemberGridAdapter adapter, String username) {
		this.adapter = adapter;
		this.username = username;
	}

	@Override
	public void onClick(View v) {
		String currentUser = EMChatManager.getInstance().getCurrentUser();
		if (adapter.inDeleteMode) {
			if (username.equals(currentUser)) {
				Toast.makeText(adapter.activity, "不能删除自己", Toast.LENGTH_SHORT).show();
				return;
			}
			ProgressDialog dialog = new ProgressDialog(adapter.activity);
			dialog.setMessage("正在移除...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new Thread(new RemoveUserTask(this, username, dialog)).start();
		} else if (currentUser.equals(adapter.activity.group.getOwner()) && !username.equals(currentUser)) {
			adapter.activity.confirmBlock(username);
		}
	}
}
