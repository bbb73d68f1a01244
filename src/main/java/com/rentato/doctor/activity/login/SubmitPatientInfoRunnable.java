package com.rentato.doctor.activity.login;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Sends the nickname, illness, symptom and uploaded picture URL for the stored ypId. The reply
 * lands in sickAuthJson, and 8962 is always posted, even after an exception.
 */
class SubmitPatientInfoRunnable implements Runnable{
	final FirstPatientActivity activity;

	SubmitPatientInfoRunnable(FirstPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ypId", activity.prefs.getString("ypId", "")));//ypId
			params.add(new BasicNameValuePair("name", activity.nickname ));
			params.add(new BasicNameValuePair("title", activity.illness ));
			params.add(new BasicNameValuePair("describe", activity.symptom ));
			params.add(new BasicNameValuePair("imagePath", activity.picUrl ));
			Object result = HttpUtil.postFormForJson(ServerUrls.insertSickAuthUrl, params);
			activity.sickAuthJson = result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(8962);
	}

}
