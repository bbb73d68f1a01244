/*
 * downloadApk saves the apk while it reports to the activity's progressDialog. After a
 * three-second pause the file goes to installApk, and the dialog is dismissed. An exception at any
 * step, installApk included, skips the dismiss and sends 4360 to the handler instead.
 */
package com.rentato.doctor.activity.me;

import android.os.Message;

import com.rentato.doctor.config.ServerUrls;

import java.io.File;

/**
 * Downloads the new apk with the progress dialog, then hands it to the installer. A failure posts
 * 4360.
 */
class DownloadThread extends Thread {
    final AppSetActivity activity;

    DownloadThread(AppSetActivity activity) {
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
