package com.rentato.doctor.activity.vedio;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/** 读取第一级网状栏目 */
 class FetchGridZeroTask implements Runnable {

	final VedioGridActivity activity;

	FetchGridZeroTask(VedioGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cleared first, so a failed fetch reads as no reply rather than an earlier one.
		activity.mediaDirJson = "";
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Posts studyId to getMediaDirUrl and stores the JSON text in mediaDirJson. The other menu
			// fetches write the same field.
			params.add(new BasicNameValuePair("id", activity.studyId));
			JSONObject bean = HttpUtil.postFormForJson(
					ServerUrls.getMediaDirUrl, params);
			activity.mediaDirJson = bean.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 0 is sent even on failure, when mediaDirJson is empty.
		activity.handler.sendEmptyMessage(0);
	}
}
