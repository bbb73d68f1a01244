/*
 * Runs on the UI thread after group creation throws. It closes the activity's progress dialog and
 * shows a long toast: the given prefix followed by the exception's localized message.
 */
package com.rentato.doctor.activity.friend;

import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class GroupCreateFailure implements Runnable {
    final GroupCreateTask task;
    private final String failurePrefix;
    private final EaseMobException exception;

    GroupCreateFailure(GroupCreateTask t, String failurePrefix, EaseMobException exception){
        task  = t;
        this.failurePrefix = failurePrefix;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity, failurePrefix + exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
