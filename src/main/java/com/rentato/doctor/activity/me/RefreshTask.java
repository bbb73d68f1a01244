/*
 * Starts fragment.loadTask on a new thread, so the delayed UI-thread callback returns without
 * waiting for the reload.
 */
package com.rentato.doctor.activity.me;

/**
 * Runs on the UI thread after the pull-down delay and fetches the first page again.
 */
class RefreshTask implements Runnable {
    final Fragment04Medical fragment;

    RefreshTask(Fragment04Medical fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new Thread(fragment.loadTask).start();
    }
}
