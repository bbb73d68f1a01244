/*
 * notifyDataSetChanged must follow loadMore so the list redraws with the appended rows; the
 * refresh indicators stop only after that.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-up delay: appends the next stored page and stops the
 * indicators.
 */
class AllLoadMoreTask implements Runnable {
    final Fragment01All fragment;

    AllLoadMoreTask(Fragment01All fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMore();
        fragment.adapter.notifyDataSetChanged();
        fragment.finishRefresh();
    }
}
