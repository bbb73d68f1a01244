/*
 * The confirm button of the add-friend dialog. It closes the dialog and copies the typed reason
 * into summary, using the field's hint text when nothing was typed. It then calls
 * sendFriendRequest.
 */
package com.rentato.doctor.activity.common;

import android.text.TextUtils;
import android.view.View;

/**
 * 发送好友请求
 */
class SearchConfirmClick implements View.OnClickListener {
    final DetailsSearchActivity activity;

    SearchConfirmClick(DetailsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addFriendDialog.dismiss();
        activity.summary = activity.reasonEdt.getText().toString();

        if (TextUtils.isEmpty(activity.summary)) {
            activity.summary = activity.reasonEdt.getHint().toString();
        }

        // 发送好友请求
        activity.sendFriendRequest();
    }
}
