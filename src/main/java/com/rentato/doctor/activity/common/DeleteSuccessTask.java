/*
 * A UI-thread step that runs after HzDeleteTask has removed the contact. It dismisses the given
 * progress dialog, then finishes the details activity.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;

/**
 * 删除成功
 */
class DeleteSuccessTask implements Runnable {

    final HzDeleteTask task;
    private final ProgressDialog dialog;

    DeleteSuccessTask(HzDeleteTask task, ProgressDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        task.activity.finish();
    }
}
