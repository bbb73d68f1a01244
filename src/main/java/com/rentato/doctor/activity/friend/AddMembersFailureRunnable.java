/*
 * Failure callback posted by AddGroupMembersRunnable. It runs on the UI thread and touches only
 * the dialog and a toast, so the member list is not refreshed.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

/**
 * Closes the progress dialog and shows why adding members failed.
 */
class AddMembersFailureRunnable implements Runnable {
    final AddGroupMembersRunnable parent;
    private final Exception exception;
    AddMembersFailureRunnable(AddGroupMembersRunnable parent, Exception exception) {
        this.parent= parent;
        this.exception = exception;
    }
    @Override
    public void run() {
        parent.activity.progressDialog.dismiss();
            Toast.makeText(parent.activity.getApplicationContext(), "添加群成员失败: " + exception.getMessage(), Toast.LENGTH_LONG)
                    .show();
    }
}
