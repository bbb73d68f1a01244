/*
 * Turns the search reply in searchResultJson into Profile items and shows them in resultList
 * through a new VideoListAdapter; only message 1 is handled, and any other code goes straight to
 * return false.
 */
package com.rentato.doctor.activity.vedio;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.adapter.VideoListAdapter;
import com.rentato.doctor.model.Profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class SearchResultHandler implements Handler.Callback {

	final SearchVedioActivity activity;

	SearchResultHandler(SearchVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			// A fresh list each time drops earlier results, so a failed search shows an empty
			// list.
			activity.resultData = new ArrayList<Profile>();
			Profile temp = null;
			// Empty also covers the null that SearchVedioRunnable stores when its fetch throws.
			if (!TextUtils.isEmpty(activity.searchResultJson)) {
				try {
					JSONObject bean = new JSONObject(activity.searchResultJson);
					// Search replies carry a "root" array with snake_case keys, the same layout as
					// GridResultHandler case 1.
					JSONArray array = bean.optJSONArray("root");
					if (null != array) {
						int size = array.length();
						if (size > 0) {
							for (int i = 0; i < size; i++) {
								temp = new Profile();
								JSONObject obj = array.getJSONObject(i);
								// Fields are kept under unrelated setter names, e.g. media_url in
								// phone and media_image in address.
								temp.setEmail(obj.optString("create_time"));
								temp.setRemark(obj.optString("des"));
								temp.setType(obj.optInt("id"));
								temp.setAvatar(obj.optString("index"));
								temp.setSort(obj.optInt("is_del"));
								temp.setCode(obj.optString("media_author"));
								temp.setAddress(obj.optString("media_image"));
								temp.setName(obj.optString("media_name"));
								temp.setPhone(obj.optString("media_url"));
								temp.setParentId(obj.optInt("parent_id"));
								temp.setCount(obj.optInt("play_count"));
								temp.setCity(obj.optString("star"));
								temp.setProvince(obj.optString("tx-id"));
								temp.setDistrict(obj.optString("update_time"));
								temp.setStreet(obj.optString("update_user"));
								activity.resultData.add(temp);
							}
							temp = null;
						}
					}
				} catch (JSONException e) {
					Toast.makeText(activity.context,
							"服务端返回信息异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT)
						.show();
			}
			// The adapter is rebuilt even after a failure, so the list always shows the current
			// resultData.
			activity.resultAdapter = new VideoListAdapter(activity.context,
					activity.resultData);
			activity.resultList.setAdapter(activity.resultAdapter);
			break;
		}
		return false;
	}

}
