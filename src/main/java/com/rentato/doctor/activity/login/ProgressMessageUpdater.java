/*
 * Posted by LoginCallback3.onSuccess through runOnUiThread, this changes the progress dialog text
 * to say that friend and group lists are being fetched while they load.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;

class ProgressMessageUpdater implements Runnable {
    private final ProgressDialog dialog;
    final LoginCallback3 callback;

    ProgressMessageUpdater(LoginCallback3 callback, ProgressDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setMessage("正在获取好友和群聊列表...");
    }
}
