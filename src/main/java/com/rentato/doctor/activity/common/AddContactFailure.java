/*
 * Runs on the UI thread after a friend request throws: it closes the activity's progress dialog
 * and shows a short toast with the failure text and the exception's message.
 */
package com.rentato.doctor.activity.common;

import android.widget.Toast;

/**
 * 添加好友失败
 */
class AddContactFailure implements Runnable {
    final AddContactTask task;
    private final Exception error;

    AddContactFailure(AddContactTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        // A null exception message is appended as the text "null".
        Toast.makeText(task.activity.getApplicationContext(), "请求添加好友失败:" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
