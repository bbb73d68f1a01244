/*
 * Starts fragment.loadTask on a new thread, so the UI thread only schedules the reload and is not
 * held by it.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-down delay and fetches the first page again.
 */
class AllRefreshTask implements Runnable {
    final Fragment01All fragment;

    AllRefreshTask(Fragment01All fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new Thread(fragment.loadTask).start();
    }
}
