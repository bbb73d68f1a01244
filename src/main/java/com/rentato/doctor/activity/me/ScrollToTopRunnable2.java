package com.rentato.doctor.activity.me;

/**
 * When posted, it moves the activity's scroll view with a single fullScroll call and keeps no
 * other state.
 */
class ScrollToTopRunnable2 implements Runnable {
    final DetailsCaseActivity activity;

    ScrollToTopRunnable2(DetailsCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scrollView.fullScroll(33);
    }
}
