package com.rentato.doctor.activity.vedio;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

 class DirListFetcher implements Runnable {

	final VedioGridActivity activity;

	DirListFetcher(VedioGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			StringBuilder sBuilder = new StringBuilder(
					ServerUrls.getTopVisitedMediaUrl);
			// Fetches the top 10 media for stageId into topMediaJson rather than mediaDirJson, so it
			// never overwrites a menu reply.
			sBuilder.append("?dirId=").append(activity.stageId)
					.append("&limit=10");
			activity.topMediaJson = HttpUtil.fetchUrl(sBuilder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 1 is sent even on failure; topMediaJson then keeps its previous value.
		activity.handler.sendEmptyMessage(1);
	}

}
