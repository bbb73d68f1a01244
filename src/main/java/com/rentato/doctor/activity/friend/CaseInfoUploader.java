/*
 * Background job that posts a new case record (doctor, patient, title, description) to the server
 * and builds a local SkillNode copy of it on the activity. The reply is stored as a JSON string in
 * caseInfoJson, and the activity handler gets message 771 whether or not the post worked.
 */
package com.rentato.doctor.activity.friend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.SkillNode;
import sun.geoffery.libaray.utils.HttpUtil;

class CaseInfoUploader implements Runnable {
	
	final AddCaseInfoActivity activity;

	CaseInfoUploader(AddCaseInfoActivity context) {
		this.activity = context;
	}
	
	@Override
	public void run() {
		try {
			// caseRecord is replaced before the request, so if a later step throws it stays only
			// partly filled.
			activity.caseRecord = new SkillNode();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("doctorYpId", activity.currentUser.getYpId()));
			params.add(new BasicNameValuePair("sickerYpId", activity.userId));
			params.add(new BasicNameValuePair("title", activity.titleText));
			params.add(new BasicNameValuePair("describe", activity.infoText));
			
			// The patient's picture and name come from the local friend list; a null result makes
			// the next line throw, and the post is skipped.
			DoctorInfo userInfo = activity.userManager.getFriendByYpId(activity.userId);
			activity.caseRecord.setLevel(userInfo.getPersonImagePath());
			activity.caseRecord.setName(userInfo.getName());
			activity.caseRecord.setCode(activity.titleText);
			activity.caseRecord.setCreateTime(activity.infoText);
            // Local time in the device's default locale, stored through setType.
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
			activity.caseRecord.setType(dateString);
			
			JSONObject objects = HttpUtil.postFormForJson(
					ServerUrls.insertCaseInfoUrl, params);
			activity.caseInfoJson = objects.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try so the handler runs on success and failure alike; caseInfoJson keeps its
		// old value on failure.
		activity.handler.sendEmptyMessage(771);
	}
}
