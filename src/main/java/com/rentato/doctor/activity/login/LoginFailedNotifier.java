/*
 * Runs on the UI thread after a failed chat login. It dismisses the progress dialog, clears the
 * password field and shows the failure message as a toast. It then resets the activity's login
 * state so the user can try again.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;
import android.widget.Toast;

class LoginFailedNotifier implements Runnable {
    final LoginCallback callback;
    private final ProgressDialog dialog;
    private final String message;

    LoginFailedNotifier(LoginCallback callback, ProgressDialog dialog, String message) {
        this.callback = callback;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        dialog.dismiss();
        callback.activity.passwordEdit.setText("");
        Toast.makeText(callback.activity.getApplicationContext(), "登录失败: " + message, Toast.LENGTH_SHORT).show();
        callback.activity.resetLoginState();
    }
}
