/*
 * Shows the search response once SearchRequestTask posts message 4097. It starts from fresh
 * doctorResults and keywordResults lists and turns the server's empty-result payloads into an
 * empty string. It then picks a branch by searchType. Types 1, 3, 4, 5, 6 and 7 parse doctor
 * entries into a DoctorSearchAdapter with a matching row-click listener, and every other type
 * splits the "sicks" text into keyword rows. Every 4097 message ends by hiding the progress bar.
 */
package com.rentato.doctor.activity.search;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.adapter.DoctorSearchAdapter;
import com.rentato.doctor.adapter.IdNameAdapter2;
import com.rentato.doctor.model.DoctorInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultHandler implements Handler.Callback {

	final SearchEditActivity activity;

	SearchResultHandler(SearchEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			String input = activity.searchInput.getText().toString();
			// Fresh lists are assigned before any branch, so the click listeners, which read
			// doctorResults at tap time, never see entries from an earlier search.
			activity.doctorResults = new ArrayList<DoctorInfo>();
			activity.keywordResults = new ArrayList<String>();
			// Treat empty server payloads as no result
			if (activity.searchJson.equals("{\"sicks\":\"\"}")) {
				activity.searchJson = "";
			}
			if (activity.searchJson.equals("{\"doctorFriends\":\"\"}")) {
				activity.searchJson = "";
			}
			if (activity.searchType == 1) {
				// Types 1, 3, 4 and 5 need both non-empty typed text and a non-empty response, so
				// once the box is emptied any response is ignored and the list shows nothing.
				if (!TextUtils.isEmpty(input)
						&& !TextUtils.isEmpty(activity.searchJson)) {	
					activity.doctorResults = DoctorInfo
							.parseDoctorFriends(activity.searchJson);
				} else {
					// This null adapter is replaced just below by one wrapping the empty
					// doctorResults, so the list ends up empty either way.
					activity.resultList.setAdapter(null);
				}
				DoctorSearchAdapter nearbyAdapter = new DoctorSearchAdapter(
						activity.context, activity.doctorResults, false);
				activity.resultList.setAdapter(nearbyAdapter);
				// Each branch sets a new listener together with the adapter, so position and
				// doctorResults refer to the same list.
				activity.resultList
						.setOnItemClickListener(new HospitalSearchItemClickListener(
								this));
			} else if (activity.searchType == 6) {
				// Types 6 and 7 skip the typed-text check and show whatever the response holds,
				// even when the box is empty.
				if (!TextUtils.isEmpty(activity.searchJson)) {
					activity.doctorResults = DoctorInfo
							.parseDoctorFriends(activity.searchJson);
				} else {
					activity.resultList.setAdapter(null);
				}
				DoctorSearchAdapter nearbyAdapter = new DoctorSearchAdapter(
						activity.context, activity.doctorResults, false);
				activity.resultList.setAdapter(nearbyAdapter);
				activity.resultList
						.setOnItemClickListener(new HospitalListItemClickListener(
								this));
			} else if (activity.searchType == 3) {
				if (!TextUtils.isEmpty(input)
						&& !TextUtils.isEmpty(activity.searchJson)) {
					activity.doctorResults = DoctorInfo
							.parseDoctorFriends(activity.searchJson);
				} else {
					activity.resultList.setAdapter(null);
				}
				DoctorSearchAdapter nearbyAdapter = new DoctorSearchAdapter(
						activity.context, activity.doctorResults, false);
				activity.resultList.setAdapter(nearbyAdapter);
				activity.resultList
						.setOnItemClickListener(new DoctorSearchItemClickListener(
								this));
			} else if (activity.searchType == 4) {
				if (!TextUtils.isEmpty(input)
						&& !TextUtils.isEmpty(activity.searchJson)) {
					activity.doctorResults = DoctorInfo
							.parseDoctorFriends(activity.searchJson);
				} else {
					activity.resultList.setAdapter(null);
				}
				DoctorSearchAdapter nearbyAdapter = new DoctorSearchAdapter(
						activity.context, activity.doctorResults, false);
				activity.resultList.setAdapter(nearbyAdapter);
				activity.resultList
						.setOnItemClickListener(new SchoolSearchItemClickListener(
								this));
			}
			else if (activity.searchType == 7) {
				if (!TextUtils.isEmpty(activity.searchJson)) {
					activity.doctorResults = DoctorInfo
							.parseDoctorFriends(activity.searchJson);
				} else {
					activity.resultList.setAdapter(null);
				}
				DoctorSearchAdapter nearbyAdapter = new DoctorSearchAdapter(
						activity.context, activity.doctorResults, false);
				activity.resultList.setAdapter(nearbyAdapter);
				activity.resultList
						.setOnItemClickListener(new SchoolListItemClickListener(
								this));
			}
			else if (activity.searchType == 5) {
				if (!TextUtils.isEmpty(input)
						&& !TextUtils.isEmpty(activity.searchJson)) {
					activity.doctorResults = DoctorInfo
							.parseDoctorFriends(activity.searchJson);
				} else {
					activity.resultList.setAdapter(null);
				}
				DoctorSearchAdapter nearbyAdapter = new DoctorSearchAdapter(
						activity.context, activity.doctorResults, false);
				activity.resultList.setAdapter(nearbyAdapter);
				activity.resultList
						.setOnItemClickListener(new SkillSearchItemClickListener(
								this));
			}else {
				// This branch handles types 0, 2 and any type without its own branch.
				if (!TextUtils.isEmpty(input)
						&& !TextUtils.isEmpty(activity.searchJson)) {
					try {
						String sickNames = new JSONObject(activity.searchJson)
								.optString("sicks");
						// The regex "[|]" matches a literal pipe, so "cold|flu|fever" yields three
						// keyword rows in that order.
						String[] names = sickNames.split("[|]");
						for (String item : names) {
							activity.keywordResults.add(item);
						}
					} catch (JSONException e) {
						// A response that isn't valid JSON shows a short toast with the parser
						// message and leaves keywordResults empty.
						Toast.makeText(activity.context,
								"服务端返回信息异常：" + e.getMessage(),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				} else {
					activity.resultList.setAdapter(null);
				}
				IdNameAdapter2 keyAdapter = new IdNameAdapter2(activity.context,
						activity.keywordResults);
				activity.resultList.setAdapter(keyAdapter);
			}
			activity.progressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returning false also lets the Handler's own handleMessage receive the message.
		return false;
	}
}
