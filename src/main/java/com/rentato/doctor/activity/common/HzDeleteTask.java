/*
 * A worker-thread job that removes a friend in three steps, each keyed by the user's username. It
 * deletes the contact through EMContactManager, then the locally saved record, then the entry in
 * the application's in-memory user map. When all three finish it posts DeleteSuccessTask to the UI
 * thread. The first exception skips the remaining steps and posts DeleteFailureTask instead, with
 * the same progress dialog.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.easemob.domain.User;

/**
 * 删除任务
 */
class HzDeleteTask implements Runnable {
    final DetailsHzActivity activity;
    private final User user;
    private final ProgressDialog dialog;

    HzDeleteTask(DetailsHzActivity activity, User user, ProgressDialog dialog) {
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // 删除好友
            EMContactManager.getInstance().deleteContact(user.getUsername());

            // 删除本地数据库中存取的好友信息
            new ContactSaver(activity.context).removeContact(user.getUsername());

            // 删除内存中
            DFApplication.getInstance().getUserInfoMap().remove(user.getUsername());

            // 关闭页面
            activity.runOnUiThread(new DeleteSuccessTask(this, dialog));
        } catch (Exception e) {
            activity.runOnUiThread(new DeleteFailureTask(this, dialog, e));
        }
    }
}
