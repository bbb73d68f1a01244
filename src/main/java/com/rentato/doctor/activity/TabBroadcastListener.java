/*
 * Click listener for one tab on the me screen. It stores its fixed tab index under "CurrentTab" in
 * preferences, then sends an "android.intent.action.friend" broadcast carrying its user type as
 * "UserType".
 */
package com.rentato.doctor.activity;

import android.content.Intent;
import android.view.View;

final class TabBroadcastListener implements View.OnClickListener {
	final MeActivity activity;
	int tabIndex;
	String userType;
	public TabBroadcastListener(MeActivity act, int tab, String type ){
		activity = act;
		tabIndex = tab;
		userType = type;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// 记录当前点击的是哪个选项卡
		activity.prefsHelper.putInt2(
				"CurrentTab", tabIndex);
		intent.putExtra("UserType", userType);
		intent.setAction("android.intent.action.friend");
		activity.sendBroadcast(intent);

	}

}
