package com.rentato.doctor.activity.login;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Fetches the skills under activity.parentId into skillListJson, then always posts 8449. If the
 * request fails, skillListJson keeps its previous value.
 */
class LoadSkillsRunnable implements Runnable{
	final FirstDoctor2Activity activity;

	LoadSkillsRunnable(FirstDoctor2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("parent", String.valueOf(activity.parentId)));
			Object result = HttpUtil.postFormForJson(ServerUrls.getSkillUrl, params);
			activity.skillListJson = result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(8449);
	}

}
