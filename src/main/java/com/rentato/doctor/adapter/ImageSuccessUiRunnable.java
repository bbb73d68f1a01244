/*
 * Runs on the UI thread after an image transfer succeeds. It hides the row's progress views and
 * refreshes the list.
 */
package com.rentato.doctor.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;

class ImageSuccessUiRunnable implements Runnable {
	final ImageProgressCallback parent;
	private final EMMessage message;
	private final ChatViewHolder holder;

	 ImageSuccessUiRunnable(ImageProgressCallback parent, EMMessage	message, ChatViewHolder holder) {
		this.parent = parent;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == Type.IMAGE) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
		}
		// The refresh runs for every message type, so rows are rebound even when nothing was
		// hidden.
		parent.outer.notifyDataSetChanged();
	}
}
