package com.rentato.doctor.activity.me;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
    private final ProgressDialog dialog;
    final SetInActivity activity;

    LogoutCallback(SetInActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new LogoutFinishRunnable(this, this.dialog));
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
