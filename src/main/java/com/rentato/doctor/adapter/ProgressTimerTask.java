/*
 * Each tick posts a ProgressUpdateRunnable with the holder, the message and this task's Timer. The
 * runnable, on the UI thread, can then cancel further ticks once the message reaches a final
 * status.
 */
package com.rentato.doctor.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时在界面线程刷新消息的进度显示
 */
class ProgressTimerTask extends TimerTask {
	final MessageAdapter outer;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	 ProgressTimerTask(MessageAdapter outer, ChatViewHolder holder, EMMessage message, Timer timer) {
		this.outer = outer;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		outer.activity.runOnUiThread(new ProgressUpdateRunnable(this, holder, message, timer));

	}
}
