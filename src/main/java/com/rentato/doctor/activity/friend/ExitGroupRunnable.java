/*
 * Calls the SDK's exitAndDeleteGroup for the activity's groupId. It then posts
 * ExitGroupSuccessRunnable, or ExitGroupFailureRunnable if the call threw, to the UI thread.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroupManager;

class ExitGroupRunnable implements Runnable {
    final GroupDetailsActivity activity;

    ExitGroupRunnable(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().exitAndDeleteGroup(activity.groupId);
            activity.runOnUiThread(new ExitGroupSuccessRunnable(this));
        } catch (Exception e) {
            activity.runOnUiThread(new ExitGroupFailureRunnable(this, e));
        }
    }
}
