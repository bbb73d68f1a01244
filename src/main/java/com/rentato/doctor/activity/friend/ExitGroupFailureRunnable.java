/*
 * UI-thread callback for a failure in ExitGroupRunnable. Unlike the success path, it does not
 * finish the activity, and its toast appends the exception's message to a fixed prefix.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

/**
 * Closes the progress dialog and shows why leaving failed.
 */
class ExitGroupFailureRunnable implements Runnable {
    final ExitGroupRunnable parent;
    private final Exception exception;
    ExitGroupFailureRunnable(ExitGroupRunnable parent, Exception exception) {
        this.parent = parent;
        this.exception = exception;
    }
    @Override
    public void run() {
        parent.activity.progressDialog.dismiss();
            Toast.makeText(parent.activity.getApplicationContext(),
                    "解散群聊失败: " + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
