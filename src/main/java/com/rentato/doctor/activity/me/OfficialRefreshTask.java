/*
 * Starts fragment.loadTask on a new thread, so the delayed UI-thread callback never blocks on the
 * network request.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-down delay and fetches the first page again.
 */
class OfficialRefreshTask implements Runnable {
    final Fragment02Official fragment;

    OfficialRefreshTask(Fragment02Official fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new Thread(fragment.loadTask).start();
    }
}
