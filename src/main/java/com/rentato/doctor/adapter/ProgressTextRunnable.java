/*
 * Sets the row's percent text on the UI thread from an image transfer progress value; for example,
 * 75 becomes "75%".
 */
package com.rentato.doctor.adapter;

class ProgressTextRunnable implements Runnable {
	final ImageProgressCallback parent;
	private final int progress;
	private final ChatViewHolder holder;

    ProgressTextRunnable(ImageProgressCallback parent, ChatViewHolder holder, int progress) {
		this.parent = parent;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.progressText.setText(progress + "%");

	}
}
