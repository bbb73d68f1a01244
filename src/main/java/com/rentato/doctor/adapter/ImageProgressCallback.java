/*
 * Handles chat SDK callbacks for an image transfer. It posts each success or progress event to the
 * UI thread as a small runnable, so the row views are touched only there.
 */
package com.rentato.doctor.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;

class ImageProgressCallback implements EMCallBack {
	final MessageAdapter outer;
	private final EMMessage message;
	private final ChatViewHolder holder;

	 ImageProgressCallback(MessageAdapter outer, EMMessage message, ChatViewHolder holder) {
		this.outer = outer;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		outer.activity.runOnUiThread(new ImageSuccessUiRunnable(this, message,	holder));
	}

	@Override
	public void onProgress(final int percent, String status) {
		// Percent text is updated only for image messages.
		if (message.getType() == Type.IMAGE) {
			outer.activity.runOnUiThread(new ProgressTextRunnable(this, holder, percent));
		}
	}

	/**
	 * Errors are ignored, so the row keeps its progress views as they were.
	 */
	@Override
	public void onError(int code, String errorMsg) {
	}
}
