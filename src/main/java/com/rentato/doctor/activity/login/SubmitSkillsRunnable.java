package com.rentato.doctor.activity.login;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Posts the selected skill ids for the stored ypId, using an empty string if none was saved. The
 * raw reply is left in updateSkillsJson, and 8450 is always sent afterwards.
 */
class SubmitSkillsRunnable implements Runnable{
	final FirstDoctor2Activity activity;

	SubmitSkillsRunnable(FirstDoctor2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ypId", activity.prefs.getString("ypId", "")));//ypId
			params.add(new BasicNameValuePair("skillJson", activity.selectedIds ));
			Object result = HttpUtil.postFormForJson(ServerUrls.updateDoctorSkillUrl, params);
			activity.updateSkillsJson = result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(8450);
	}

}
