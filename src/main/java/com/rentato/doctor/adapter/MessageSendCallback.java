/*
 * Hands both success and failure to the adapter's updateSendStatus, together with the message and
 * its row holder. Progress reports are ignored.
 */
package com.rentato.doctor.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class MessageSendCallback implements EMCallBack {
	final MessageAdapter outer;
	private final ChatViewHolder holder;
	private final EMMessage message;

	 MessageSendCallback(MessageAdapter outer, EMMessage message, ChatViewHolder holder) {
		this.outer = outer;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		outer.updateSendStatus(message, holder);
	}

	/**
	 * Progress is not shown for these messages.
	 */
	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(int error, String msg) {
		outer.updateSendStatus(message, holder);
	}
}
