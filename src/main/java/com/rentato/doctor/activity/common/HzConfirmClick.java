/*
 * The confirm button of the delete prompt on DetailsHzActivity. It closes updateDialog, calls
 * deleteFriend for the shown friend, then deletes that user's records in the invite-message table,
 * keyed by username.
 */
package com.rentato.doctor.activity.common;

import android.view.View;

import com.rentato.doctor.easemob.db.InviteMessageDao;

/**
 * 确认删除
 */
class HzConfirmClick implements View.OnClickListener {
    final DetailsHzActivity activity;

    HzConfirmClick(DetailsHzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss(); // 取消对话框提示

        // 删除好友
        activity.deleteFriend(activity.friend);
        new InviteMessageDao(activity.context).deleteMessage(activity.friend.getUsername()); // 删除消息表记录
    }
}
