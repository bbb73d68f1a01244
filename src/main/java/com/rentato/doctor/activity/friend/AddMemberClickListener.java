/*
 * Handles a tap on the plus cell of the member grid by opening GroupPickContactsActivity for the
 * current group.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.view.View;

import com.easemob.util.EMLog;

class AddMemberClickListener implements View.OnClickListener {

	final MemberGridAdapter adapter;

	AddMemberClickListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		EMLog.d("GroupDetailsActivity", "添加按钮被点击");
		// The group id goes in the groupId extra, and the picker result comes back under request
		// code 0.
		adapter.activity.startActivityForResult(
								(new Intent(adapter.activity, GroupPickContactsActivity.class).putExtra("groupId", adapter.activity.groupId)),
								0);
	}
}
