package com.rentato.doctor.activity.vedio;

import java.net.URLEncoder;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

 class SearchVedioRunnable implements Runnable {

	final SearchVedioActivity activity;

	SearchVedioRunnable(SearchVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			StringBuilder sBuilder = new StringBuilder(
					ServerUrls.getMediaByConditionUrl);
			// The keyword is URL-encoded, and the result count is capped at 100.
			sBuilder.append("?keyName=").append(URLEncoder.encode(activity.keyword, "UTF-8"))
					.append("&parentId=").append(activity.parentId)
					.append("&limit=100");
			activity.searchResultJson = HttpUtil.fetchUrl(sBuilder.toString());
		} catch (Exception e) {
			e.printStackTrace();
			activity.searchResultJson = null;
		}
		// Message 1 is sent even when the fetch throws, so the handler always runs; searchResultJson
		// is then cleared.
		activity.handler.sendEmptyMessage(1);
	}
}
