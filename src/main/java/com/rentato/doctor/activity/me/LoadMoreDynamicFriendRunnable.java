/*
 * Runs the shared fetchDynamics from the friend activity's pageOffset on a background thread and
 * sends the parsed list as 5379. A failed request arrives as an empty list.
 */
package com.rentato.doctor.activity.me;

import android.os.Message;

/**
 * Fetches the friend's page after the rows shown and posts it, parsed, as message 5379.
 */
class LoadMoreDynamicFriendRunnable implements Runnable {
    final DynamicFriendActivity activity;

    LoadMoreDynamicFriendRunnable(DynamicFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.messageHandler.obtainMessage(5379,
                LoadDynamicFriendRunnable.fetchDynamics(activity, activity.pageOffset));
        activity.messageHandler.sendMessage(msg);
    }
}
