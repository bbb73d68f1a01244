/*
 * Runs on the UI thread on each timer tick to show the message's upload progress, and stops the
 * timer once the message has succeeded or failed.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.rentato.doctor.R;

import java.util.Timer;

class SendProgressUpdater implements Runnable {
	final SendProgressTask task;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	SendProgressUpdater(SendProgressTask task, ChatViewHolder vh,
			EMMessage message, Timer timer) {
		this.task = task;
		this.holder = vh;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// A progress value of 45 shows as "45%".
		this.holder.progressBar.setVisibility(View.VISIBLE);
		this.holder.progressText.setVisibility(View.VISIBLE);
		this.holder.progressText.setText(this.message.progress + "%");
		// On SUCCESS, the progress views just shown are hidden again and the timer is cancelled,
		// so no further ticks run.
		if (this.message.status == EMMessage.Status.SUCCESS) {
			this.holder.progressBar.setVisibility(View.INVISIBLE);
			this.holder.progressText.setVisibility(View.INVISIBLE);
			this.timer.cancel();
		} else if (this.message.status == EMMessage.Status.FAIL) {
			this.holder.progressBar.setVisibility(View.INVISIBLE);
			this.holder.progressText.setVisibility(View.INVISIBLE);
			this.holder.failIcon.setVisibility(View.VISIBLE);
			Toast.makeText(
					task.adapter.activity,
					task.adapter.activity.getString(R.string.send_fail)
							+ task.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
					.show();
			this.timer.cancel();
		}
	}
}
