/*
 * Runs off the UI thread and fetches the version JSON over HTTP. It stores the text in
 * updateInfoJson before sending 9985, so the handler reads the field only after it is set.
 */
package com.rentato.doctor;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 联网检查新版本：版本信息存入updateInfoJson，消息9985交给MainMessageHandler比较版本
 */
class VersionCheckTask implements Runnable {
    final MainActivity activity;

    VersionCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = ServerUrls.serverUrl + "/android/versionAndroid.json";
        this.activity.updateInfoJson = HttpUtil.fetchUrl(url);
        this.activity.messageHandler.sendEmptyMessage(9985);
    }
}
