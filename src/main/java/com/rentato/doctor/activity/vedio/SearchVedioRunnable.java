package com.rentato.doctor.activity.vedio;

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
			// The keyword is appended as typed, and the result count is capped at 100.
			sBuilder.append("?keyName=").append(activity.keyword)
					.append("&parentId=").append(activity.parentId)
					.append("&limit=100");
			activity.searchText = HttpUtil.fetchUrl(sBuilder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 1 is sent even when the fetch throws, so the handler always runs; searchText
		// then keeps its previous value.
		activity.handler.sendEmptyMessage(1);
	}
}
