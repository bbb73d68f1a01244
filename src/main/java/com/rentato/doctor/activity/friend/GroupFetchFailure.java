/*
 * Runs on the UI thread when fetching the group fails. It hides the progress bar and shows a long
 * toast: the given text followed by the exception message. The add button is not touched.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class GroupFetchFailure implements Runnable {
    final GroupFetchTask task;
    private final String message;
    private final EaseMobException exception;

    GroupFetchFailure(GroupFetchTask t, String message, EaseMobException exception){
        task  = t;
        this.message = message;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(task.activity, message + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
