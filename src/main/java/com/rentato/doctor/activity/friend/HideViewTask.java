/*
 * Hides activity.loadingView, reaching the activity through the LoadGroupRunnable the task was
 * built with.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

class HideViewTask implements Runnable {
	
	final LoadGroupRunnable host;

	HideViewTask(LoadGroupRunnable host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		host.activity.loadingView.setVisibility(View.GONE);
	}
}
