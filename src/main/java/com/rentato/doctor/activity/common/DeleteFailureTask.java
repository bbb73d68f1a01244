/*
 * A UI-thread step that runs after HzDeleteTask throws. It dismisses the progress dialog it was
 * given and shows a toast with the delete-failed text and the exception message, leaving the page
 * open.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * 删除失败
 */
class DeleteFailureTask implements Runnable {

    final HzDeleteTask task;
    private final ProgressDialog dialog;
    private final Exception error;

    DeleteFailureTask(HzDeleteTask task, ProgressDialog dialog, Exception error) {
        this.task = task;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Toast.makeText(task.activity.context, "删除失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
