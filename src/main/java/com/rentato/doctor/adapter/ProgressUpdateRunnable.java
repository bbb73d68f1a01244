/*
 * On each tick, copies the message's progress into its row and cancels the timer once the status
 * is final.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.rentato.doctor.R;

import java.util.Timer;

class ProgressUpdateRunnable implements Runnable {
	final ProgressTimerTask parent;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	 ProgressUpdateRunnable(ProgressTimerTask parent,	ChatViewHolder holder, EMMessage message, Timer timer) {
		this.parent = parent;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// The progress views are made visible on every tick and hidden again if the message is
		// done.
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressText.setVisibility(View.VISIBLE);
		holder.progressText.setText(message.progress + "%");

		// SUCCESS hides the views and cancels the timer with no other change.
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);

			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			// FAIL shows the fail icon and a single toast; other statuses leave the timer running
			// for the next tick.
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.VISIBLE);

			Toast.makeText(parent.outer.activity,
					parent.outer.activity.getString(R.string.send_fail)
							+ parent.outer.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
			timer.cancel();
		}

	}
}
