/*
 * Forwards every broadcast it receives to DynamicListActivity.reloadDynamics; the activity
 * registers it for the refreshdynamic action in onResume.
 */
package com.rentato.doctor.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DynamicListActivity$RefreshDynamicReceiver extends BroadcastReceiver {
    final DynamicListActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.reloadDynamics();
    }

    public DynamicListActivity$RefreshDynamicReceiver(DynamicListActivity activity) {
        super();
        this.activity = activity;
    }
}
