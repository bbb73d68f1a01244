/*
 * Finishes logout on the UI thread. It closes the progress dialog, clears the stored LoginPwd,
 * sets isFirstIn back to true, opens LoginActivity and finishes the current activity. It reaches
 * that activity through the LogoutCallback that created it.
 */
package com.rentato.doctor.activity.me;

import android.app.ProgressDialog;
import android.content.Intent;

import com.rentato.doctor.activity.login.LoginActivity;

class LogoutFinishRunnable implements Runnable {
    private final ProgressDialog dialog;
    final LogoutCallback callback;

    LogoutFinishRunnable(LogoutCallback callback, ProgressDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        this.callback.activity.prefs.putString("LoginPwd", "");
        this.callback.activity.prefs.putBoolean("isFirstIn", true);
        this.callback.activity.startActivity(new Intent(this.callback.activity.context, LoginActivity.class));
        this.callback.activity.finish();
    }
}
