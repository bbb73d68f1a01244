/*
 * Posted by LoginCallback3.onError through runOnUiThread: it closes the progress dialog and shows
 * a short Toast with a fixed login-failed prefix followed by the SDK's error message.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;
import android.widget.Toast;

class LoginErrorNotifier implements Runnable {
    private final ProgressDialog dialog;
    private final String message;
    final LoginCallback3 callback;

    LoginErrorNotifier(LoginCallback3 callback, ProgressDialog dialog, String message) {
        this.callback = callback;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // The dialog is dismissed before the failure text appears.
        Toast.makeText(callback.activity.getApplicationContext(), "登录失败: " + message, Toast.LENGTH_SHORT).show();
    }
}
