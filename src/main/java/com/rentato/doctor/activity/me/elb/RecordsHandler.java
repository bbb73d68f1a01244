/*
 * Turns the coin-record reply in ELBActivity.responseJson into KeyValue rows on the handler's
 * thread and installs a fresh PayAdapter on the activity's list. Each item in the "root" array
 * becomes one row, with a label, the coin amount as note and create_time as value. Errors are
 * shown as toasts, yet the adapter is still set, so the list falls back to its empty view.
 */
package com.rentato.doctor.activity.me.elb;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.adapter.PayAdapter;
import com.rentato.doctor.model.KeyValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordsHandler implements Handler.Callback {

	final ELBActivity activity;

	RecordsHandler(ELBActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A new list is made on every message, so a reload replaces the old rows rather than
			// appending to them.
			activity.records = new ArrayList<KeyValue>();
			if (!TextUtils.isEmpty(activity.responseJson)) {
				try {
					JSONObject response = new JSONObject(activity.responseJson);

					if (response.optString("status").equals("1")) {
						KeyValue record;
						JSONArray array = response.optJSONArray("root");
						if (array != null) {
							int size = array.length();
							if (size > 0) {
								for (int i = 0; i < size; i++) {

									record = new KeyValue();
									JSONObject json = array.getJSONObject(i);
									String des = json.optString("des");
									// optString returns "" for a missing des as well, so both
									// cases use the type lookup; for example {"des":"","type":"2"}
									// gets the type 2 label, and types outside 1 to 5 leave the
									// label unset.
									if (des.equals("")) {
										// No description: derive the label from the record type
										String type = json.optString("type");
										if (type.equals("1")) {
											record.setLabel("摇一摇");
										} else if (type.equals("2")) {
											record.setLabel("提现");
										} else if (type.equals("3")) {
											record.setLabel("推荐好友");
										} else if (type.equals("4")) {
											record.setLabel("活动奖励");
										} else if (type.equals("5")) {
											record.setLabel("好文推荐");
										}
									} else {
										record.setLabel(des);
									}

									record.setNote(json.optString("coin"));
									record.setValue(json
											.optString("create_time"));

									activity.records.add(record);
								}
							}
						}
					} else {
						Toast.makeText(activity.context,
								response.optString("statusMessage"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// Rows parsed before a bad item stay in records and are still shown.
					Toast.makeText(activity.context, "服务端返回信息异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			} else {
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT)
						.show();
			}

			activity.adapter = new PayAdapter(activity.context, activity.records);
			activity.recordList.setAdapter(activity.adapter);
			break;
		}

		return false;
	}
}
