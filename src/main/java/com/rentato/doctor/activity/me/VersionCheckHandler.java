/*
 * Handles on the UI thread the version check result (4359) sent by VersionCheckRunnable and the
 * download failure (4360) sent by ApkDownloadThread. For 4359 it compares the server's versionCode
 * with the installed one and shows the update dialog only when the server's version is higher.
 */
package com.rentato.doctor.activity.me;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler implements Handler.Callback {
    final SetInActivity activity;

    VersionCheckHandler(SetInActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4359:
                try {
                    JSONObject json = new JSONObject(this.activity.versionJson);
                    // Stays 0 if the package lookup fails, so any positive server version then
                    // counts as newer.
                    int versionCode = 0;
                    try {
                        versionCode = this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // For example, a server value of "12" against installed version 11 opens the
                    // dialog, while "11" or lower shows the no-update toast. An empty or
                    // non-numeric value throws NumberFormatException, which is caught below, and
                    // nothing is shown.
                    if (Integer.valueOf(json.optString("versionCode")).intValue() <= versionCode) {
                        Toast.makeText(this.activity.context, "没有检测到新版本", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    this.activity.showUpdateDialog();
                    break;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    break;
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                    break;
                }
            case 4360:
                Toast.makeText(this.activity.context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }
}
