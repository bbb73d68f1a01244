/*
 * Runs on the UI thread after a join or join request fails. It closes the dialog passed in by the
 * task and shows a short toast: the failure text followed by the exception message. The add button
 * is not touched.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class GroupJoinFailure implements Runnable {
    final GroupJoinTask task;
    private final ProgressDialog progressDialog;
    private final String failedText;
    private final EaseMobException exception;

    GroupJoinFailure(GroupJoinTask t, ProgressDialog progressDialog, String failedText, EaseMobException exception){
        task  = t;
        this.progressDialog = progressDialog;
        this.failedText = failedText;
        this.exception = exception;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        Toast.makeText(task.activity, failedText + exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
