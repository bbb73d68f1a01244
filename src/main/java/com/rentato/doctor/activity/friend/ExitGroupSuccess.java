package com.rentato.doctor.activity.friend;

import android.app.Activity;

import com.rentato.doctor.activity.msg.ChatActivity;

class ExitGroupSuccess implements Runnable {

	final ExitGroupTask task;

	ExitGroupSuccess(ExitGroupTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		task.activity.setResult(Activity.RESULT_OK);
		task.activity.finish();
		// The chat screen is closed too; ChatActivity.instance must be set or this throws.
		ChatActivity.instance.finish();
	}
}
