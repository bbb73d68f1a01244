/*
 * Background job that sends a refusal through the chat SDK and hands the outcome back to the UI
 * thread. Success posts RefuseSuccessUpdater and any exception posts RefuseFailureNotifier, both
 * through runOnUiThread, which requires the adapter's context to be an Activity. The local status
 * changes only on the success path.
 */
package com.rentato.doctor.easemob.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.easemob.db.InviteMessage;

class RefuseInviteTask implements Runnable {
    final InviteMessageAdapter adapter;
    private final InviteMessage invite;
    private final ProgressDialog dialog;
    private final Button button;

    RefuseInviteTask(InviteMessageAdapter adapter, InviteMessage message, ProgressDialog pd, Button b) {
        this.adapter = adapter;
        invite = message;
        dialog = pd;
        button = b;
    }

    @Override
    public void run() {
        // Friend invites and group join applications are both refused through the SDK before
        // being marked refused locally.
        try {
            // 调用sdk拒绝方法
            if (invite.getGroupId() == null) // 拒绝好友请求
                EMChatManager.getInstance().refuseInvitation(invite.getFrom());
            else // 拒绝加群申请
                EMGroupManager.getInstance().declineApplication(invite.getFrom(), invite.getGroupId(), "");

            ((Activity) adapter.context).runOnUiThread(new RefuseSuccessUpdater(this, dialog, button, invite));
        } catch (final Exception e) {
            ((Activity) adapter.context).runOnUiThread(new RefuseFailureNotifier(this, dialog, e));
        }

    }
}
