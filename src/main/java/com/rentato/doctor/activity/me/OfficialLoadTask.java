/*
 * Only supplies the category and Fragment02Official's handler. The request and the 0x1502 message
 * come from LoadDataTask.fetchNewest on this background thread.
 */
package com.rentato.doctor.activity.me;

/**
 * Fetches the newest consultations of the official category (LoadDataTask.fetchNewest) for
 * Fragment02Official.
 */
class OfficialLoadTask implements Runnable {
    final Fragment02Official fragment;

    OfficialLoadTask(Fragment02Official fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadDataTask.fetchNewest("医邻官方", fragment.handler);
    }
}
