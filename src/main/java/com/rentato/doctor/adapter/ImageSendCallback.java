/*
 * Handles the callbacks for sending an image message, posting each event to the UI thread with the
 * same row holder. Success hides the progress views. Failure also shows the fail icon and a toast.
 * Progress sets the percent text.
 */
package com.rentato.doctor.adapter;

import android.util.Log;

import com.easemob.EMCallBack;

class ImageSendCallback implements EMCallBack {
	final MessageAdapter outer;
	private final ChatViewHolder holder;

	 ImageSendCallback(MessageAdapter outer, ChatViewHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		Log.d("msg", "send image message successfully");
		outer.activity.runOnUiThread(new SendSuccessUiRunnable(this, holder));
	}

	@Override
	public void onError(int code, String errorMsg) {
		outer.activity.runOnUiThread(new SendFailUiRunnable(this, holder));
	}

	@Override
	public void onProgress(final int progress, String status) {
		outer.activity.runOnUiThread(new SendProgressUiRunnable(this, holder,progress));
	}
}
