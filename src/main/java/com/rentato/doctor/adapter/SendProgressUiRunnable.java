/*
 * Writes the send progress as percent text on the UI thread, so 30 becomes "30%". Visibility is
 * left unchanged.
 */
package com.rentato.doctor.adapter;

class SendProgressUiRunnable implements Runnable {
	final ImageSendCallback parent;
	private final int progress;
	private final ChatViewHolder holder;

	 SendProgressUiRunnable(ImageSendCallback parent, ChatViewHolder holder, int progress) {
		this.parent = parent;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.progressText.setText(progress + "%");
	}
}
