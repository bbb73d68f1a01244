/*
 * Hands activity.loadRunnable to a new background thread, so this delayed UI-thread callback
 * returns at once while the first page reloads.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-down delay and fetches the first page again.
 */
class DynamicListRefreshRunnable implements Runnable {
    final DynamicListActivity activity;

    DynamicListRefreshRunnable(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(activity.loadRunnable).start();
    }
}
