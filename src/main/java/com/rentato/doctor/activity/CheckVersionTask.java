package com.rentato.doctor.activity;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class CheckVersionTask implements Runnable {
	final MeActivity activity;

	/** 联网多线程运行 **/
	CheckVersionTask(MeActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		// This runs off the main thread. The version JSON is stored in activity.versionJson, and
		// message 4359 tells the handler to compare versions.
		String url = ServerUrls.serverUrl + "/android/versionAndroid.json";
		activity.versionJson = HttpUtil.fetchUrl(url);
		activity.messageHandler.sendEmptyMessage(4359);
	}
}
