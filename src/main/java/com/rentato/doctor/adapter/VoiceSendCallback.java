/*
 * Handles the send callbacks for a voice message. Success and failure each post a runnable to the
 * UI thread that hides the row's progress bar. Progress reports are ignored.
 */
package com.rentato.doctor.adapter;

import com.easemob.EMCallBack;

class VoiceSendCallback implements EMCallBack {
	final MessageAdapter outer;
	private final ChatViewHolder holder;

	VoiceSendCallback(MessageAdapter outer,
			ChatViewHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		outer.activity.runOnUiThread(new VoiceSendSuccessRunnable(this, holder));
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(int code, String errorMsg) {
		outer.activity.runOnUiThread(new VoiceSendFailRunnable(this, holder));
	}

}
