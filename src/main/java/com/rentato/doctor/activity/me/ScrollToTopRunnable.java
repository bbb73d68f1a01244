/*
 * Scrolls DetailsZiXunActivity's scrollView to its top with fullScroll(FOCUS_UP) when run on the
 * UI thread.
 */
package com.rentato.doctor.activity.me;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

	final DetailsZiXunActivity activity;

	ScrollToTopRunnable(DetailsZiXunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
