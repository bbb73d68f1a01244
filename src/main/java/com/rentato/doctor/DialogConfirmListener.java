/*
 * Closes the LayoutDialog before calling MainActivity.sendFriendRequest, so the recommendation
 * prompt is gone before the request's own progress starts.
 */
package com.rentato.doctor;

import android.view.View;

import com.rentato.doctor.widget.dialog.LayoutDialog;

/**
 * 好友推荐对话框的同意按钮：关闭对话框并发送添加好友申请
 */
class DialogConfirmListener implements View.OnClickListener {

    final private LayoutDialog dialog;

    final MainActivity activity;

    DialogConfirmListener(MainActivity activity, LayoutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.sendFriendRequest();
    }
}
