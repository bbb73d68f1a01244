/*
 * Reacts to the updateComment broadcast on the video detail screen. It records which comment was
 * acted on, then either asks to confirm a delete or starts a reply.
 */
package com.rentato.doctor.activity.vedio;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentato.doctor.model.MessageInfo;


public class UpdateCommentReceiver extends BroadcastReceiver {
    final DetailsVedioActivity activity;
    public UpdateCommentReceiver(DetailsVedioActivity Activity) {
        activity = Activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Set before the action is checked, so the delete and insert tasks read the comment from
        // this broadcast.
        activity.selectedComment = (MessageInfo) bundle.getSerializable("VedioCommentObj");
        activity.parentId = bundle.getString("parentId");

        String action = bundle.getString("action");
        // The action extra is required; values other than these two do nothing.
        if (action.equals("deleteMediaComment")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.activityContext);
            // getSender holds the comment text, because of how CommentResultHandler maps the JSON.
            builder.setMessage("你要删除这条评论吗？\r\n“" + activity.selectedComment.getSender() + "”");
            builder.setTitle("提示");
            builder.setPositiveButton("是的", new ConfirmRefreshListener(this));
            builder.setNegativeButton("取消", new CancelDialogListener(this));
            builder.create().show();
        } else if (action.equals("insertMediaComment")) {
            // Reply mode makes InsertCommentTask send the replied-to user and parentId instead of
            // zeros.
            activity.replying = true;
            // Posted to inputEdit, so the task runs on the main thread after 998 ms.
            activity.inputEdit.postDelayed(new ShowKeyboardTask(this), 998);
        }
    }
}
