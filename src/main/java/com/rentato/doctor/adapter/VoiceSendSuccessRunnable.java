/*
 * Hides the row's progress bar while keeping its layout space. The whole list is then rebound so
 * every row redraws.
 */
package com.rentato.doctor.adapter;

import android.view.View;

class VoiceSendSuccessRunnable implements Runnable {
	final VoiceSendCallback parent;
	private final ChatViewHolder holder;

	VoiceSendSuccessRunnable(
			VoiceSendCallback parent,
			ChatViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.INVISIBLE);
		// refresh ui
		parent.outer.notifyDataSetChanged();
	}
}
