/*
 * Handler callback for AppSetActivity's update flow. It compares the server's versionCode with the
 * installed one, and reports a failed download.
 */
package com.rentato.doctor.activity.me;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4359: offers the update when the server's versionCode is above the installed one. 4360: the
 * download failed.
 */
class UpdateHandler implements Handler.Callback {
    final AppSetActivity activity;

    UpdateHandler(AppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4359:
                try {
                    // updateInfoJson must already hold the server reply when 4359 arrives.
                    // Unparseable text is caught below, and no dialog or toast is shown.
                    JSONObject json = new JSONObject(this.activity.updateInfoJson);
                    // If the package lookup fails, versionCode stays 0, so any positive server
                    // version offers the update.
                    int versionCode = 0;
                    try {
                        versionCode = this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The update is offered only when the server number is strictly higher. Server
                    // 12 against installed 12 shows the no-update toast and leaves the switch. A
                    // missing or non-numeric value throws NumberFormatException, which is caught
                    // below.
                    if (Integer.valueOf(json.optString("versionCode")).intValue() <= versionCode) {
                        Toast.makeText(this.activity.context, "没有检测到新版本", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    this.activity.showUpdateDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case 4360:
                Toast.makeText(this.activity.context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
