/*
 * A UI-thread step that runs after a friend request goes out without error. It dismisses the
 * progress dialog, shows a toast saying approval is pending, then calls closePage on the activity.
 */
package com.rentato.doctor.activity.common;

import android.widget.Toast;

/**
 * 添加好友成功
 */
class AddContactSuccess implements Runnable {
    final AddContactTask task;

    AddContactSuccess(AddContactTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_SHORT).show();
        task.activity.closePage();
    }
}
