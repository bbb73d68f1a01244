/*
 * Starts activity.loadRunnable on a new thread, so the UI thread only schedules the reload and is
 * not held by it.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-down delay and fetches the first page again.
 */
class DynamicFriendRefreshRunnable implements Runnable {
    final DynamicFriendActivity activity;

    DynamicFriendRefreshRunnable(DynamicFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(activity.loadRunnable).start();
    }
}
