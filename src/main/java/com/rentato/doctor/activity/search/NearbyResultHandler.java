/*
 * Turns the nearby response held in activity.responseJson into DoctorInfo entries and shows them
 * in the activity's list. Message 2305 triggers the work. It hides the progress bar, rebuilds
 * activity.results from the "friendNearBy" array, wraps that list in a new DoctorSearchAdapter and
 * sets it on the list view. NearbyItemClickListener later reads the same list by row position.
 * Other message codes are ignored.
 */
package com.rentato.doctor.activity.search;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rentato.doctor.adapter.DoctorSearchAdapter;
import com.rentato.doctor.config.AppConstants;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyResultHandler implements Handler.Callback {

	final NearbyActivity activity;

	NearbyResultHandler(NearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2305:
			activity.progressBar.setVisibility(View.GONE);
			// The list is replaced before parsing, so an empty or unparsable response leaves an
			// empty list, and the adapter below then clears the old rows instead of keeping them.
			activity.results = new ArrayList<DoctorInfo>();
			if (!TextUtils.isEmpty(activity.responseJson)) {
				try {
					JSONObject obj = new JSONObject(activity.responseJson);
					JSONArray array = obj.optJSONArray("friendNearBy");
					// A missing or empty "friendNearBy" array adds nothing, because optJSONArray
					// returns null for a missing key instead of throwing.
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject arrayObj = array.getJSONObject(i);
							DoctorInfo result = new DoctorInfo();
							// Each field is read with optString, so a missing key gives an empty
							// string rather than an exception.
							result.setSex(CommonUtils.nullToEmpty(arrayObj
									.optString("sex")));
							result.setJingWeiDu(CommonUtils
									.nullToEmpty(arrayObj
											.optString("jingWeiDu")));
							result.setSchoolName(CommonUtils
									.nullToEmpty(arrayObj
											.optString("schoolName")));
							result.setPersonImagePath(CommonUtils
									.nullToEmpty(arrayObj
											.optString("personImagePath")));
							result.setUpdateTime(CommonUtils
									.nullToEmpty(arrayObj
											.optString("updateTime")));
							result.setHospitalName(CommonUtils
									.nullToEmpty(arrayObj
											.optString("hostpitalName")));
							result.setAuthed((CommonUtils
									.nullToEmpty(arrayObj.optString("isAuthed"))));
							result.setYpId(CommonUtils
									.nullToEmpty(arrayObj.optString("ypId")));
							// The "distance" value is stored through setLevel as an integer. Text
							// that isn't a whole number, such as "1.5" or an empty string, throws
							// NumberFormatException. That exception is caught here, so the entry
							// is still kept with its level unset.
							try {
								result.setLevel(Integer
										.valueOf(CommonUtils
												.nullToEmpty(arrayObj
														.optString("distance"))));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							result.setWorkCardImage(CommonUtils
									.nullToEmpty(arrayObj
											.optString("workCardImage")));
							result.setIntermediateImage(CommonUtils
									.nullToEmpty(arrayObj
											.optString("intermediateImage")));
							result.setPositionId(CommonUtils
									.nullToEmpty(arrayObj
											.optString("positionId")));
							result.setName(CommonUtils
									.nullToEmpty(arrayObj.optString("name")));
							result.setAge(CommonUtils
									.nullToEmpty(arrayObj.optString("age")));
							result.setKeshi(CommonUtils
									.nullToEmpty(arrayObj.optString("keshi")));
							result.setRoleType(CommonUtils
									.nullToEmpty(arrayObj.optString("roleType")));
							result.setAuthType(CommonUtils
									.nullToEmpty(arrayObj.optString("authType")));
							result.setAuthLv(CommonUtils
									.nullToEmpty(arrayObj.optString("authLv")));
							result.setAdvancedImage(CommonUtils
									.nullToEmpty(arrayObj
											.optString("advancedImage")));
							result.setSkills(CommonUtils
									.nullToEmpty(arrayObj
											.optString("skillJson")));
							result.setTitle(CommonUtils
									.nullToEmpty(arrayObj.optString("title")));
							result.setDescribe(CommonUtils
									.nullToEmpty(arrayObj.optString("describe")));
							result.setAllergyDrug(CommonUtils
									.nullToEmpty(arrayObj.optString("allergyDrug")));
							// The "city" value is kept through setExtra.
							result.setExtra(CommonUtils
									.nullToEmpty(arrayObj.optString("city")));
							// Skip the current user's own entry
							if (activity.currentUser != null) {
								if (!result.getYpId().equals(
										activity.currentUser.getYpId())) {
									activity.results.add(result);
								}
							} else {
								activity.results.add(result);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A new adapter is built on every message, so it always wraps the list just assigned
			// to results, which is the list NearbyItemClickListener indexes.
			activity.adapter = new DoctorSearchAdapter(activity.context,
					activity.results, true);
			activity.listView.setAdapter(activity.adapter);
			if (AppConstants.debugEnabled) {
				// In debug builds the count is appended to whatever the title already says. For
				// example, a title "Nearby" with 3 results becomes "Nearby(3人)", and the text read
				// back includes any earlier count.
				String count = activity.titleView.getText().toString();
				activity.titleView.setText(count + "(" + activity.results.size()
						+ "人)");
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well after this callback.
		return false;
	}
}
