/*
 * Downloads the app package on a background thread, with the activity's progress dialog passed in
 * for reporting, then hands the file to the activity's installApk and closes the dialog. Any
 * failure sends message 4360 to the activity's handler, which VersionCheckHandler turns into a
 * failure toast.
 */
package com.rentato.doctor.activity.me;

import android.os.Message;

import com.rentato.doctor.config.ServerUrls;

import java.io.File;

class ApkDownloadThread extends Thread {
    final SetInActivity activity;

    ApkDownloadThread(SetInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            File file = AppSetActivity.downloadApk(ServerUrls.serverUrl + "/android/DoctorFriend.apk", this.activity.progressDialog);
            sleep(3000);
            this.activity.installApk(file);
            this.activity.progressDialog.dismiss();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 4360;
            this.activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
