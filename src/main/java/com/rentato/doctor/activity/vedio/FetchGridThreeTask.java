package com.rentato.doctor.activity.vedio;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/** 读取第三级网状栏目_1 */
 class FetchGridThreeTask implements Runnable {
	
	final VedioGridActivity activity;
	
	FetchGridThreeTask(VedioGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cleared first, so a failed fetch reads as no reply rather than an earlier one.
		activity.mediaDirJson = "";
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Posts subjectId and stores the reply in the shared mediaDirJson field, which is also
			// written by every other menu fetch.
			params.add(new BasicNameValuePair("id", activity.subjectId));
			JSONObject bean = HttpUtil.postFormForJson(
					ServerUrls.getMediaDirUrl, params);
			activity.mediaDirJson = bean.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 3 fills the video grid from mediaDirJson. It is sent even on failure, when mediaDirJson
		// is empty.
		activity.handler.sendEmptyMessage(3);
	}
}
