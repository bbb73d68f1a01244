/*
 * Hands activity.loadMoreRunnable to a new background thread, so this delayed UI-thread callback
 * returns at once while the next page loads.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-up delay and fetches the next page.
 */
class DynamicListLoadMoreRunnable implements Runnable {
    final DynamicListActivity activity;

    DynamicListLoadMoreRunnable(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(activity.loadMoreRunnable).start();
    }
}
