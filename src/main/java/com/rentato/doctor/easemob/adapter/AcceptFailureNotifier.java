/*
 * Runs on the UI thread after an accept fails: it closes the progress dialog and shows a short
 * toast with the exception message, reaching the context through the task's adapter.
 */
package com.rentato.doctor.easemob.adapter;

import android.app.ProgressDialog;
import android.widget.Toast;

class AcceptFailureNotifier implements Runnable {
    final AcceptInviteTask acceptTask;
    private final ProgressDialog dialog;
    private final Exception error;

    AcceptFailureNotifier(AcceptInviteTask acceptTask, ProgressDialog dialog, Exception error) {
        this.acceptTask = acceptTask;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Toast.makeText(acceptTask.adapter.context, "同意失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();

    }
}
