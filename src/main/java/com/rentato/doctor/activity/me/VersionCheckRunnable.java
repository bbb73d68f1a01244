/*
 * Fetches the version description file from the server into versionJson off the UI thread, then
 * sends 4359 so VersionCheckHandler can compare it with the installed version.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class VersionCheckRunnable implements Runnable {
    final SetInActivity activity;

    VersionCheckRunnable(SetInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.versionJson = HttpUtil.fetchUrl(ServerUrls.serverUrl + "/android/versionAndroid.json");
        this.activity.handler.sendEmptyMessage(4359);
    }
}
