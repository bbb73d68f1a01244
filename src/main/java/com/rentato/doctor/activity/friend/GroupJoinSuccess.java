/*
 * Runs on the UI thread after joining succeeds. It closes the dialog, tells the user whether a
 * request was sent or the group was joined, and disables the add button.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.widget.Toast;

class GroupJoinSuccess implements Runnable {
    final GroupJoinTask task;
    private final ProgressDialog progressDialog;
    private final String appliedText;
    private final String joinedText;

    GroupJoinSuccess(GroupJoinTask t, ProgressDialog progressDialog, String appliedText, String joinedText){
        task  = t;
        this.progressDialog = progressDialog;
        this.appliedText = appliedText;
        this.joinedText = joinedText;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        // A members-only group received an application rather than a direct join, so the applied
        // text is shown.
        if (task.activity.group.isMembersOnly()) {
            Toast.makeText(task.activity, appliedText, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(task.activity, joinedText, Toast.LENGTH_SHORT).show();
        }
        // 更新页面UI
        task.activity.addButton.setEnabled(false);
    }
}
