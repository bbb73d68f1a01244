/*
 * Timer tick for an upload in progress. It runs on the timer's background thread, so each run
 * posts a SendProgressUpdater to the UI thread, where views may be changed.
 */
package com.rentato.doctor.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class SendProgressTask extends TimerTask {
	final MessageAdapter adapter;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	SendProgressTask(MessageAdapter adapter, ChatViewHolder vh, EMMessage message,
			Timer timer) {
		this.adapter = adapter;
		this.holder = vh;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		adapter.activity.runOnUiThread(new SendProgressUpdater(this, this.holder,
				this.message, this.timer));
	}
}
