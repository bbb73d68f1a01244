/*
 * Runs on each timer tick and posts a MediaProgressUpdateRunnable to the UI thread. It passes its
 * own Timer along, so the runnable can cancel further ticks once the message finishes.
 */
package com.rentato.doctor.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class MediaProgressTimerTask extends TimerTask {
	final MessageAdapter outer;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	MediaProgressTimerTask(MessageAdapter outer, ChatViewHolder holder, EMMessage message, Timer timer) {
		this.outer = outer;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		outer.activity.runOnUiThread(new MediaProgressUpdateRunnable(this, holder, message, timer));
	
	}
}
