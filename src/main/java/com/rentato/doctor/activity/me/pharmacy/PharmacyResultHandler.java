/*
 * Runs on the main thread when PharmacyFetchTask sends message 0. It hides the spinner and
 * rebuilds activity.pharmacies from the "root" array in responseJson. It then shows the list with
 * a new PharmacyAdapter, or hides the header tip when nothing was parsed. An empty reply and
 * malformed JSON are each reported with a toast.
 */
package com.rentato.doctor.activity.me.pharmacy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.PharmacyAdapter;
import com.rentato.doctor.model.ServiceItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药店数据消息处理
 */
class PharmacyResultHandler implements Handler.Callback{
	final PharmacyActivity activity;

	PharmacyResultHandler(PharmacyActivity pharmacyActivity) {
		this.activity = pharmacyActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 隐藏进度条
			activity.progressBar.setVisibility(View.GONE);
			// 先清空，防止点击刷新后，累加
			activity.pharmacies = new ArrayList<ServiceItem>();
			// 服务器端成功返回消息
			if (!TextUtils.isEmpty(activity.responseJson)) {
				try {
					JSONObject jsonObj = new JSONObject(activity.responseJson);
					// optJSONArray gives null when "root" is missing or is not an array, which
					// leaves the list empty and shows no toast.
					JSONArray jsonArray = jsonObj.optJSONArray("root");

					if (jsonArray != null) {

						int listSize = jsonArray.length();
						if (listSize > 0) {
							// 解析封装数据获取到JsonArray中
							for (int i = 0; i < listSize; i++) {
								ServiceItem item = new ServiceItem();
								JSONObject pharmacyItem = jsonArray
										.getJSONObject(i);

								// Server fields are stored in ServiceItem's generic fields.
								// PharmacyActivity$PharmacyReceiver reads category (pharmacyJwd)
								// and tag (pharmacyName), and the call dialog reads price
								// (pharmacyTelOne). Changing a mapping here changes what those
								// readers get.
								item.setStatus(pharmacyItem.optInt("distance"));
								item.setSubtitle(pharmacyItem
										.optString("hasHomeDelivery"));
								item.setDescription(pharmacyItem
										.optString("homeDeliveryNotice"));

								item.setTitle(pharmacyItem
										.optString("pharmacyAddr"));
								item.setImageUrl(pharmacyItem
										.optString("pharmacyIcon"));
								item.setLinkUrl(pharmacyItem
										.optString("pharmacyId"));
								item.setCategory(pharmacyItem
										.optString("pharmacyJwd"));
								item.setTag(pharmacyItem
										.optString("pharmacyName"));

								item.setPrice(pharmacyItem
										.optString("pharmacyTelOne"));
								item.setUnit(pharmacyItem
										.optString("pharmacyTelThree"));
								// The mapping is crossed: pharmacyTelTwo goes to startTime and
								// pharmacyTelThree goes to unit.
								item.setStartTime(pharmacyItem
										.optString("pharmacyTelTwo"));

								activity.pharmacies.add(item);
							}
						}
					}
				} catch (JSONException e) {
					// A JSONException part way through keeps the items added before it, so a
					// partial list can still be shown below the toast.
					Toast.makeText(activity.context,
							"服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT)
						.show();
			}

			// 有药店数据时使用adapter显示，否则隐藏提示信息
			if (activity.pharmacies.size() > 0) {
				activity.adapter = new PharmacyAdapter(activity.context,
						activity.pharmacies);
				activity.listView.setAdapter(activity.adapter);

			} else {
				// headerTips is the same view as tipsView. It is hidden only when no item was
				// parsed.
				activity.findViewById(R.id.headerTips).setVisibility(View.GONE);
			}
			break;
		}
		// Returning false lets Handler also run its own handleMessage, which does nothing for a
		// plain Handler.
		return false;
	}
}
