/*
 * Closes the dialog when its button is pressed and starts no other work, so the item it asked
 * about is left as it was.
 */
package com.rentato.doctor.activity.vedio;

import android.content.DialogInterface;

/** 取消删除播放条目对话框 */
 class CancelDialogListener implements
		DialogInterface.OnClickListener {

	final UpdateCommentReceiver receiver;

	CancelDialogListener(UpdateCommentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
