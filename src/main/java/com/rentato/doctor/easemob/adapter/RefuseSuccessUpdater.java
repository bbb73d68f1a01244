/*
 * UI-thread follow-up to a successful refusal. It closes the progress dialog, turns the button
 * into a disabled 已拒绝 label with no background, and marks the invite REFUSED both in memory and in
 * the invite table.
 */
package com.rentato.doctor.easemob.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.widget.Button;

import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageStatus;

class RefuseSuccessUpdater implements Runnable {
    final RefuseInviteTask refuseTask;
    private final ProgressDialog dialog;
    private final Button button;
    private final InviteMessage invite;

    RefuseSuccessUpdater(RefuseInviteTask refuseTask, ProgressDialog dialog, Button button, InviteMessage invite) {
        this.refuseTask = refuseTask;
        this.dialog = dialog;
        this.button = button;
        this.invite = invite;
    }

    @Override
    public void run() {
        dialog.dismiss();
        button.setText("已拒绝");
        invite.setStatus(InviteMessageStatus.REFUSED);
        // 更新db
        ContentValues values = new ContentValues();
        // Stored as the enum ordinal, the same way the accept path saves AGREED, so a row reads
        // back as REFUSED only while the enum order stays unchanged.
        values.put("status", invite.getStatus().ordinal());
        refuseTask.adapter.inviteDao.updateMessage(invite.getId(), values);
        button.setBackgroundDrawable(null);
        button.setEnabled(false);

    }
}
