/*
 * Posted through runOnUiThread by LoginCallback2.onError; it closes the progress dialog and toasts
 * a fixed prefix followed by the error message from the login callback.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;
import android.widget.Toast;

class ShowLoginErrorRunnable implements Runnable {
	private final ProgressDialog dialog;
	private final String message;
	final LoginCallback2 callback;

	ShowLoginErrorRunnable(LoginCallback2 callback, ProgressDialog dialog, String message) {
		this.callback = callback;
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void run() {
		dialog.dismiss();
		Toast.makeText(callback.activity.getApplicationContext(), "\u767b\u5f55\u5931\u8d25: " + message, Toast.LENGTH_SHORT).show();
	}
}
