/*
 * Hides the progress bar and percent text of an image row on the UI thread once sending succeeds,
 * without refreshing the list.
 */
package com.rentato.doctor.adapter;

import android.view.View;

class SendSuccessUiRunnable implements Runnable {
	final ImageSendCallback parent;
	private final ChatViewHolder holder;

	 SendSuccessUiRunnable(ImageSendCallback parent, ChatViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
	}
}
