/*
 * Passes LoadDataTask.fetchNewest an empty string and fragment.handler, the handler through which
 * the fetched data is meant to come back.
 */
package com.rentato.doctor.activity.me;

/**
 * Fetches the newest consultations (LoadDataTask.fetchNewest) for Fragment01All.
 */
class AllLoadTask implements Runnable {
    final Fragment01All fragment;

    AllLoadTask(Fragment01All fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadDataTask.fetchNewest("", fragment.handler);
    }
}
