/*
 * Shows the failed state of an image row on the UI thread. It hides the progress views, shows the
 * fail icon and shows a toast that joins the send-failure and connection-failure strings.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.R;

class SendFailUiRunnable implements Runnable {
	final ImageSendCallback parent;
	private final ChatViewHolder holder;

	 SendFailUiRunnable(ImageSendCallback parent, ChatViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
		holder.failIcon.setVisibility(View.VISIBLE);

		Toast.makeText(parent.outer.activity,
				parent.outer.activity.getString(R.string.send_fail) + parent.outer.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
				.show();
	}
}
