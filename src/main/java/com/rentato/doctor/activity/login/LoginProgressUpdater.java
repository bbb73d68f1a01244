/*
 * Posted to the UI thread by LoginCallback once the chat login succeeds. It sets the same "logging
 * in" text on both the progress dialog and the login button.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;

class LoginProgressUpdater implements Runnable {
    private final ProgressDialog dialog;
    final LoginCallback callback;

    LoginProgressUpdater(LoginCallback callback, ProgressDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setMessage("正在登陆...");
        callback.activity.loginButtonInfo.setText("正在登陆...");
    }
}
