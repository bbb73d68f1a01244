/*
 * Hides MainActivity's Me-tab badge whenever a broadcast arrives. MainActivity registers it for
 * the clearFlag action in onResume and unregisters it in onDestroy.
 */
package com.rentato.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class MainActivity$ClearFlagReceiver extends BroadcastReceiver {
	/**
	 * The activity whose badge view is hidden; the receiver only reads its dynamicBadge field.
	 */
	final MainActivity activity;

	public MainActivity$ClearFlagReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dynamicBadge.setVisibility(View.GONE);
	}
}
