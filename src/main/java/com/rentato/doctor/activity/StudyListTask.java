/*
 * Background load for StudyActivity: it posts id "0" to ServerUrls.getMediaDirUrl and stores the
 * response text in studyJson. It then sends message 0 to the activity's handler, also after an
 * exception. In that case studyJson keeps its earlier value, which starts as "".
 */
package com.rentato.doctor.activity;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class StudyListTask implements Runnable {
	final StudyActivity activity;

	/** 联网多线程运行 **/
	StudyListTask(StudyActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", "0"));
			activity.studyJson = HttpUtil.postFormForJson(
					ServerUrls.getMediaDirUrl, nameValuePairs).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);

	}
}
