/*
 * Reuses LoadDynamicListRunnable.fetchDynamics from pageOffset, so the extra page follows the same
 * pageSize, endpoint and dynamicType as the first load, and arrives through cachedDynamics.
 */
package com.rentato.doctor.activity.me;

/**
 * Fetches the page after the rows shown into cachedDynamics, then posts 5379. Sent even when the
 * request fails.
 */
class LoadMoreDynamicListRunnable implements Runnable {
    final DynamicListActivity activity;

    LoadMoreDynamicListRunnable(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cachedDynamics = LoadDynamicListRunnable.fetchDynamics(activity, activity.pageOffset);
        activity.messageHandler.sendEmptyMessage(5379);
    }
}
