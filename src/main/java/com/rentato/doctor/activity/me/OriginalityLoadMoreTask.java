/*
 * Runs on the UI thread. loadMore comes before notifyDataSetChanged so the adapter redraws with
 * the appended rows. finishRefresh then stops the indicators.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-up delay: appends the next stored page and stops the
 * indicators.
 */
class OriginalityLoadMoreTask implements Runnable {
    final Fragment03Originality fragment;

    OriginalityLoadMoreTask(Fragment03Originality fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMore();
        fragment.adapter.notifyDataSetChanged();
        fragment.finishRefresh();
    }
}
