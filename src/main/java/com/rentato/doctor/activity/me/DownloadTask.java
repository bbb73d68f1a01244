/*
 * Runs off the UI thread and writes updateInfoJson before sending 4359, so the handler reads the
 * fetched text. Whatever fetchUrl returns is stored without a check.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Fetches the version description into updateInfoJson, then posts 4359 for the comparison.
 */
class DownloadTask implements Runnable {
    final AppSetActivity activity;

    DownloadTask(AppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateInfoJson = HttpUtil.fetchUrl(ServerUrls.serverUrl + "/android/versionAndroid.json");
        this.activity.handler.sendEmptyMessage(4359);
    }
}
