/*
 * Shows the soft keyboard for the comment box inputEdit, reaching the activity through the
 * receiver; as a TimerTask it is also a Runnable.
 */
package com.rentato.doctor.activity.vedio;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

 /**
  * Posted to inputEdit, so it runs on the main thread.
  */
 class ShowKeyboardTask extends TimerTask {

	final UpdateCommentReceiver receiver;

	ShowKeyboardTask(UpdateCommentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// 自动调用输入键盘
		InputMethodManager inputManager = (InputMethodManager) receiver.activity.inputEdit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for an explicit show rather than an implicit one.
		inputManager.showSoftInput(receiver.activity.inputEdit, 0);
	}
}
