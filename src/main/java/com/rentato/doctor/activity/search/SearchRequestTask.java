/*
 * Sends the typed text to the server as a form POST chosen by searchType and saves the response
 * text in activity.searchJson. It then posts message 4097 so that SearchResultHandler can show the
 * result.
 */
package com.rentato.doctor.activity.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Runs the search for activity.searchType off the UI thread and stores the raw JSON text in
 * searchJson.
 */
class SearchRequestTask implements Runnable {

	final SearchEditActivity activity;

	SearchRequestTask(SearchEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// Types 0 and 2 query selectSickUrl for keyword rows. Types 1 and 6, 3, 4 and 7, and 5
			// all query searchDoctorUrl and differ only in which form field carries the text.
			switch (activity.searchType) {
			case 0:
			case 2:
				// The same text is sent under both "title" and "key".
				params.add(new BasicNameValuePair("title", activity.searchText));
				params.add(new BasicNameValuePair("key", activity.searchText));
				activity.searchJson = HttpUtil.postFormForJson(
						ServerUrls.selectSickUrl, params).toString();
				break;
			case 3:
				params.add(new BasicNameValuePair("doctorName", activity.searchText));
				activity.searchJson = HttpUtil.postFormForJson(
						ServerUrls.searchDoctorUrl, params).toString();
				break;
			case 1:
			case 6:
				params.add(new BasicNameValuePair("hostpitalName",
						activity.searchText));
				activity.searchJson = HttpUtil.postFormForJson(
						ServerUrls.searchDoctorUrl, params).toString();
				break;
			case 4:
			case 7:
				params.add(new BasicNameValuePair("schoolName", activity.searchText));
				activity.searchJson = HttpUtil.postFormForJson(
						ServerUrls.searchDoctorUrl, params).toString();
				break;
			case 5:
				params.add(new BasicNameValuePair("skillJson",
						activity.searchText));
				activity.searchJson = HttpUtil.postFormForJson(
						ServerUrls.searchDoctorUrl, params).toString();
				break;
			}
		} catch (Exception e) {
			// After any failure, or for a searchType with no case, searchJson keeps its
			// previous value.
			e.printStackTrace();
		}
		// The message is sent even after a failure, so the handler still runs and hides the
		// progress bar.
		activity.handler.sendEmptyMessage(4097);
	}
}
