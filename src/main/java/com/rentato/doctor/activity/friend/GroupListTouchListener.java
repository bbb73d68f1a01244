/*
 * Touching the member list while the grid is in delete mode leaves delete mode. That ACTION_DOWN
 * is consumed, so it starts nothing else, and other events fall through.
 */
package com.rentato.doctor.activity.friend;

import android.view.MotionEvent;
import android.view.View;

class GroupListTouchListener implements View.OnTouchListener {
	
	final GroupDetailsActivity activity;

	GroupListTouchListener(GroupDetailsActivity context) {
		this.activity = context;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.memberAdapter.inDeleteMode) {
				// 如果处于删除模式下，取消删除回到正常模式
				activity.memberAdapter.inDeleteMode = false;
				activity.memberAdapter.notifyDataSetChanged();
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}
}
