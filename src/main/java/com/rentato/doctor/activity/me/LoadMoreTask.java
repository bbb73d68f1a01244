/*
 * Runs on the UI thread. appendNextPage comes before notifyDataSetChanged so the adapter redraws
 * with the added rows. stopLoading then ends the pull-up indicator.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-up delay: appends the next stored page and stops the
 * indicators.
 */
class LoadMoreTask implements Runnable {
    final Fragment04Medical fragment;

    LoadMoreTask(Fragment04Medical fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.appendNextPage();
        fragment.adapter.notifyDataSetChanged();
        fragment.stopLoading();
    }
}
