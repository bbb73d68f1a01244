/*
 * Posted by LoginCallback2 on login success, so the progress dialog's text is changed on the UI
 * thread while contacts and groups load.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;

class ShowSyncMessageRunnable implements Runnable {
	private final ProgressDialog dialog;
	final LoginCallback2 callback;

	ShowSyncMessageRunnable(LoginCallback2 callback, ProgressDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.setMessage("\u6b63\u5728\u83b7\u53d6\u597d\u53cb\u548c\u7fa4\u804a\u5217\u8868...");
	}

}
