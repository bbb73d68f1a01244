/*
 * Fetches the Android version JSON from the server on the calling thread and stores the raw reply
 * in AboutActivity.aboutJson.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class VersionCheckTask implements Runnable {
	final AboutActivity activity;

	VersionCheckTask(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = ServerUrls.serverUrl + "/android/versionAndroid.json";
		String json = HttpUtil.fetchUrl(url);
		activity.aboutJson = json;
	}
}
