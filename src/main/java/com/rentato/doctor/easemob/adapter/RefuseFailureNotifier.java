/*
 * Runs on the UI thread after a refusal fails: it closes the progress dialog and shows a short
 * toast with the exception message, reaching the context through the task's adapter.
 */
package com.rentato.doctor.easemob.adapter;

import android.app.ProgressDialog;
import android.widget.Toast;

class RefuseFailureNotifier implements Runnable {
    final RefuseInviteTask refuseTask;
    private final ProgressDialog dialog;
    private final Exception error;

    RefuseFailureNotifier(RefuseInviteTask refuseTask, ProgressDialog dialog, Exception error) {
        this.refuseTask = refuseTask;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Toast.makeText(refuseTask.adapter.context, "拒绝失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();

    }
}
