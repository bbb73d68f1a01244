/*
 * Runs the activity's deleteCommentTask on a new background thread when the dialog button is
 * pressed, reaching the activity through the receiver.
 */
package com.rentato.doctor.activity.vedio;

import android.content.DialogInterface;

/** 确认刷新按钮监听 */
 class ConfirmRefreshListener implements
		DialogInterface.OnClickListener {

	final UpdateCommentReceiver receiver;

	ConfirmRefreshListener(UpdateCommentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(receiver.activity.deleteCommentTask).start();
	}

}
