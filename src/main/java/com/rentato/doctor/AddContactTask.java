/*
 * Sends a friend request to activity.byYpId on the calling thread, then switches to the UI thread
 * to close requestProgressDialog and toast the outcome. The caller must have shown
 * requestProgressDialog first, because it is dismissed on success and on failure alike.
 */
package com.rentato.doctor;

import android.widget.Toast;

import com.easemob.chat.EMContactManager;

/**
 * 向推荐的好友（byYpId）发送添加好友申请
 */
class AddContactTask implements Runnable {
    final MainActivity activity;

    AddContactTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result;
        try {
            EMContactManager.getInstance().addContact(activity.byYpId, "加个好友呗");
            result = "发送请求成功,等待对方验证";
        } catch (Exception e) {
            result = "请求添加好友失败:" + e.getMessage();
        }
        // The anonymous Runnable can capture only final locals, so the result is copied into one.
        final String toast = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.requestProgressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
