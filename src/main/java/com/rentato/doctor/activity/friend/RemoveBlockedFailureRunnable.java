/*
 * Shows a short toast on the blacklist screen saying that removal failed; it changes no list or
 * view state.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

class RemoveBlockedFailureRunnable implements Runnable{
    final GroupBlacklistActivity activity;
    RemoveBlockedFailureRunnable(GroupBlacklistActivity activity){
        this.activity = activity;
    }
    
    @Override
	public void run() {
        Toast.makeText(activity.getApplicationContext(), "移出失败", Toast.LENGTH_SHORT).show();
    }
}
