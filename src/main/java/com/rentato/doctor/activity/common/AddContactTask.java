/*
 * A worker-thread job that sends a friend request for the activity's userInfo ypId, using summary
 * as the reason. It then hands off to AddContactSuccess or AddContactFailure on the UI thread.
 */
package com.rentato.doctor.activity.common;

import com.easemob.chat.EMContactManager;

/**
 * 添加联系人任务
 */
class AddContactTask implements Runnable {
    final DetailsSearchActivity activity;

    AddContactTask(DetailsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            EMContactManager.getInstance().addContact(activity.userInfo.getYpId(), activity.summary); // 添加好友申请
            // This is posted only when addContact returns without throwing. Any exception,
            // including one from a null userInfo, goes to the failure branch instead.
            activity.runOnUiThread(new AddContactSuccess(this));
        } catch (final Exception error) {
            activity.runOnUiThread(new AddContactFailure(this, error));
        }
    }
}
