/*
 * Handles the outcome of an asynchronous logout on the activity's UI thread: success goes to a
 * LogoutFinishRunnable along with the progress dialog, while failure closes the dialog and shows
 * the error message as a short toast.
 */
package com.rentato.doctor.activity.me;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.EMCallBack;

import sun.geoffery.libaray.activity.BaseActivity;

class LogoutCallback implements EMCallBack {
    private final ProgressDialog dialog;
    final BaseActivity activity;

    LogoutCallback(BaseActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new LogoutFinishRunnable(this, this.dialog));
    }

    @Override
    public void onError(int code, final String message) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(int progress, String status) {
    }
}
