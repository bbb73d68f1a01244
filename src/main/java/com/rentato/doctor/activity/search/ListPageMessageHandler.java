/*
 * Runs on the main thread when ListPageLoader's message 2049 arrives. It hides the progress bar,
 * parses page.responseJson into a fresh list of DoctorInfo entries and binds a new
 * DoctorSearchAdapter over that list to the page's ListView. The adapter is replaced even when the
 * reply is empty or fails to parse. In that case the list holds no entries and shows the empty
 * view set by ListViewPage.
 */
package com.rentato.doctor.activity.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rentato.doctor.adapter.DoctorSearchAdapter;
import com.rentato.doctor.model.DoctorInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListPageMessageHandler implements android.os.Handler.Callback {
	final ListViewPage page;

	ListPageMessageHandler(ListViewPage listViewPage) {
		page = listViewPage;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// search finished, sent by ListPageLoader
		case 2049:
			page.progressBar.setVisibility(View.GONE);
			// results is replaced, not cleared, before parsing. ListPageItemClickListener
			// therefore indexes the same list that the new adapter shows.
			page.results = new ArrayList();

			if (!TextUtils.isEmpty(page.responseJson)) {
				JSONObject itemObject;
				DoctorInfo userBasicInfo;
				try {
					JSONObject rootObject = new JSONObject(
							page.responseJson);
					JSONArray jsonArrays = null;
					// searchType 0 reads the doctorFriends array, and every other type, including
					// 2, reads sickerFriends. A missing key makes optJSONArray return null, which
					// yields no entries.
					if (page.searchType == 0) {
						jsonArrays = rootObject
								.optJSONArray("doctorFriends");
					} else {
						jsonArrays = rootObject
								.optJSONArray("sickerFriends");
					}

					if (jsonArrays != null && jsonArrays.length() > 0) {
						// Each element must be an object, or getJSONObject throws. The loop then
						// stops, and the entries added so far stay in results.
						for (int i = 0; i < jsonArrays.length(); i++) {
							itemObject = jsonArrays.getJSONObject(i);
							// Every field is copied with optString, which gives an empty string
							// for a missing key. Some setters read a differently named reply key:
							// hostpitalName, caseName, caseDes and city feed the hospital name,
							// title, describe and extra fields.
							userBasicInfo = new DoctorInfo();
							userBasicInfo.setSex(itemObject
									.optString("sex"));
							userBasicInfo.setJingWeiDu(itemObject
									.optString("jingWeiDu"));
							userBasicInfo.setPersonImagePath(itemObject
									.optString("personImagePath"));
							userBasicInfo.setUpdateTime(itemObject
									.optString("updateTime"));
							userBasicInfo.setYpId(itemObject
									.optString("ypId"));
							userBasicInfo.setPositionId(itemObject
									.optString("positionId"));
							userBasicInfo.setName(itemObject
									.optString("name"));
							userBasicInfo.setAge(itemObject
									.optString("age"));
							userBasicInfo.setRoleType(itemObject
									.optString("roleType"));
							userBasicInfo.setSchoolName(itemObject
									.optString("schoolName"));
							userBasicInfo.setHospitalName(itemObject
									.optString("hostpitalName"));
							userBasicInfo.setKeshi(itemObject
									.optString("keshi"));
							userBasicInfo.setAuthType(itemObject
									.optString("authType"));
							userBasicInfo.setAuthLv(itemObject
									.optString("authLv"));
							userBasicInfo.setTitle(itemObject
									.optString("caseName"));
							userBasicInfo.setDescribe(itemObject
									.optString("caseDes"));
							userBasicInfo.setExtra(itemObject
									.optString("city"));
							userBasicInfo.setAllergyDrug(itemObject
									.optString("allergyDrug"));
							userBasicInfo.setSkills(itemObject
									.optString("skillJson"));
							userBasicInfo.setWorkCardImage(itemObject
									.optString("workCardImage"));
							page.results.add(userBasicInfo);
						}

					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the entries parsed before the error
					// remain in results.
					e.printStackTrace();
				}
			}
			page.adapter = new DoctorSearchAdapter(page.context,
					page.results, false);
			page.listView.setAdapter(page.adapter);
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// the plain Handler built in ListViewPage.
		return false;
	}
}
