/*
 * Handles a tap on the minus cell of the member grid: it turns on delete mode and redraws the grid
 * so the remove badges appear.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

import com.easemob.util.EMLog;

class DeleteModeClickListener implements View.OnClickListener {

	final MemberGridAdapter adapter;

	DeleteModeClickListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		EMLog.d("GroupDetailsActivity", "删除按钮被点击");
		adapter.inDeleteMode = true;
		adapter.notifyDataSetChanged();
	}
}
