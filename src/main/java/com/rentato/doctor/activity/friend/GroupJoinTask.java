/*
 * Joins the group in activity.groupId on a worker thread. It then posts GroupJoinSuccess or
 * GroupJoinFailure to the UI thread, passing along the dialog and texts it was built with.
 * activity.group must already be loaded, because it decides the kind of request.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupJoinTask implements Runnable {
    final GroupSimpleDetailActivity activity;
    private final String applyReason;
    private final ProgressDialog progressDialog;
    private final String appliedText;
    private final String joinedText;
    private final String failedText;

    GroupJoinTask(GroupSimpleDetailActivity activity, String applyReason,
                  ProgressDialog progressDialog, String appliedText, String joinedText, String failedText){
        this.activity  = activity;
        this.applyReason = applyReason;
        this.progressDialog = progressDialog;
        this.appliedText = appliedText;
        this.joinedText = joinedText;
        this.failedText = failedText;
    }

    @Override
    public void run() {
        try {
            // A members-only group needs an application carrying applyReason; any other group is
            // joined directly.
            if (activity.group.isMembersOnly()) {
                EMGroupManager.getInstance().applyJoinToGroup(activity.groupId,
                        applyReason);
            } else {
                EMGroupManager.getInstance().joinGroup(activity.groupId);
            }
            activity.runOnUiThread(new GroupJoinSuccess(this, progressDialog, appliedText,joinedText));
        } catch (final EaseMobException e) {
            // The failure runnable closes the same dialog, so it is dismissed on either path.
            e.printStackTrace();
            activity.runOnUiThread(new GroupJoinFailure(this, progressDialog, failedText, e));
        }
    }
}
