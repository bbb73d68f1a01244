/*
 * Switches MainActivity to the tab tagged friend when a broadcast arrives. It checks the friend
 * radio button, unchecks Me, Msg and Search, leaves Study as it is, and hides the friend badge.
 * MainActivity registers it for the friend action in onResume.
 */
package com.rentato.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class MainActivity$TabReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public MainActivity$TabReceiver(MainActivity context) {
		this.activity = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The tag must match an entry of the tab_spec_arys array used as tab tags in initTabs.
		activity.tabHost.setCurrentTabByTag("friend");
		activity.rRbtnMe.setChecked(false);
		activity.mRbtnMsg.setChecked(false);
		activity.mRbtnfriend.setChecked(true);
		activity.mRbtnSearch.setChecked(false);
		activity.mTxtfriend.setVisibility(View.GONE);
	}
}
