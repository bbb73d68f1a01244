/*
 * On each timer tick, copies the message's progress and status fields into its row on the UI
 * thread and stops the timer when sending ends.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.rentato.doctor.R;

import java.util.Timer;

class MediaProgressUpdateRunnable implements Runnable {
	final MediaProgressTimerTask parent;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	MediaProgressUpdateRunnable(MediaProgressTimerTask parent, ChatViewHolder holder, EMMessage message,
			Timer timer) {
		this.parent = parent;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// The progress views are shown first on every tick; for example, a message at progress 40
		// shows "40%".
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressText.setVisibility(View.VISIBLE);
		holder.progressText.setText(message.progress + "%");

		// On SUCCESS the views are hidden again and the timer is cancelled, so no further ticks
		// run.
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);

			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			// On FAIL the fail icon appears and the toast shows once, since the timer is cancelled
			// right after. Any other status leaves the timer running.
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.VISIBLE);

			// The text joins send_fail and connect_failuer_toast.
			Toast.makeText(parent.outer.activity,
					parent.outer.activity.getString(R.string.send_fail)+parent.outer.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
					.show();
			timer.cancel();
		}
	}
}
