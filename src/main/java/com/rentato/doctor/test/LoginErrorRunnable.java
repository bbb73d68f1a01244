/*
 * Runs on the UI thread after a failed chat login: it clears the password field and shows a short
 * toast with the error text from LoginCallback.onError.
 */
package com.rentato.doctor.test;

import android.widget.Toast;

class LoginErrorRunnable implements Runnable {
    final LoginCallback callback;
    private final String errorMessage;

    LoginErrorRunnable(LoginCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }
    @Override
    public void run() {
        callback.activity.passwordEdit.setText("");
        Toast.makeText(callback.activity.getApplicationContext(), "登录失败: "
                + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
