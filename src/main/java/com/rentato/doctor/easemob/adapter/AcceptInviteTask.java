/*
 * Background job that performs an accept through the chat SDK and hands the outcome back to the UI
 * thread. A null group id means a friend invitation; otherwise it is a group join application from
 * the sender. Success posts AcceptSuccessUpdater and any exception posts AcceptFailureNotifier,
 * both through runOnUiThread, which requires the adapter's context to be an Activity.
 */
package com.rentato.doctor.easemob.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.easemob.db.InviteMessage;

class AcceptInviteTask implements Runnable {
    final InviteMessageAdapter adapter;
    private final InviteMessage invite;
    private final ProgressDialog dialog;
    private final Button button;

    AcceptInviteTask(InviteMessageAdapter adapter, InviteMessage message, ProgressDialog pd, Button b) {
        this.adapter = adapter;
        invite = message;
        dialog = pd;
        button = b;
    }

    @Override
    public void run() {
        try {
            // 调用sdk的同意方法
            if (invite.getGroupId() == null) { // 同意好友请求
                EMChatManager.getInstance().acceptInvitation(invite.getFrom());
            } else { // 同意加群申请
                EMGroupManager.getInstance().acceptApplication(invite.getFrom(), invite.getGroupId());
            }
            ((Activity) adapter.context).runOnUiThread(new AcceptSuccessUpdater(this, dialog, button, invite));

        } catch (final Exception e) {
            ((Activity) adapter.context).runOnUiThread(new AcceptFailureNotifier(this, dialog, e));
        }
    }
}
