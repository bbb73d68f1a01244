/*
 * Scrolls the activity's scroll view to its top when run. FOCUS_UP also moves focus upward.
 */
package com.rentato.doctor.activity.me;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {

	final DetailsDynamicActivity activity;

	ScrollToTopTask(DetailsDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
