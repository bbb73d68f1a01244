/*
 * UI-thread follow-up to a successful accept. It closes the progress dialog, turns the clicked
 * button into a disabled 已同意 label with no background, and marks the invite AGREED both in memory
 * and in the invite table.
 */
package com.rentato.doctor.easemob.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.widget.Button;

import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageStatus;

class AcceptSuccessUpdater implements Runnable {
    final AcceptInviteTask acceptTask;
    private final ProgressDialog dialog;
    private final Button button;
    private final InviteMessage invite;

    AcceptSuccessUpdater(AcceptInviteTask acceptTask, ProgressDialog dialog, Button button, InviteMessage invite) {
        this.acceptTask = acceptTask;
        this.dialog = dialog;
        this.button = button;
        this.invite = invite;
    }

    @Override
    public void run() {
        dialog.dismiss();
        button.setText("已同意");
        invite.setStatus(InviteMessageStatus.AGREED);
        // 更新db
        ContentValues values = new ContentValues();
        // The status is stored as the enum ordinal, so reordering InviteMessageStatus would change
        // what already saved rows mean.
        values.put("status", invite.getStatus().ordinal());
        acceptTask.adapter.inviteDao.updateMessage(invite.getId(), values);
        button.setBackgroundDrawable(null);
        button.setEnabled(false);

    }
}
