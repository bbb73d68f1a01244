/*
 * On send failure, hides the row's progress bar with INVISIBLE, which keeps its space in the
 * layout, and shows nothing else.
 */
package com.rentato.doctor.adapter;

import android.view.View;

class VoiceSendFailRunnable implements Runnable {
	final VoiceSendCallback parent;
	private final ChatViewHolder holder;

	VoiceSendFailRunnable(
			VoiceSendCallback parent,
			ChatViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.INVISIBLE);
	}
}
