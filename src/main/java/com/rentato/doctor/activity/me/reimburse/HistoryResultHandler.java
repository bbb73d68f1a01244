/*
 * Turns the history reply into the list on screen once HistoryLoadTask signals message 0. It hides
 * the progress bar and rebuilds activity.orders from the "root" array. It attaches a new
 * ReimburseHistoryAdapter only when at least one entry was parsed. An empty reply shows a "no
 * response" toast, and malformed JSON shows the parser's message.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.adapter.ReimburseHistoryAdapter;
import com.rentato.doctor.model.Hospital;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryResultHandler implements Handler.Callback {
	
	final ReimburseHisActivity activity;
	
	HistoryResultHandler(ReimburseHisActivity ma){
		activity = ma;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: //列表数据加载完成
			activity.progressBar.setVisibility(View.GONE);
			//获取服务端返回信息
			activity.orders = new ArrayList<Hospital>();
            if (!TextUtils.isEmpty(activity.responseJson)) {
            	try {
            		JSONObject jsonResult = new JSONObject(activity.responseJson);
					JSONArray entities = jsonResult.optJSONArray("root");
					if (entities != null) {
						int len = entities.length();
						if (len > 0) {
							for (int i = 0; i < len; i++) {
								Hospital h = new Hospital();
								JSONObject tempObj = entities.getJSONObject(i);
								// optInt gives 0 and optString gives "" for a missing key, so
								// absent fields do not stop the loop.
								h.setBackToDocPrice(tempObj.optInt("backToDocPrice"));
								h.setBackToUserPrice(tempObj.optInt("backToUserPrice"));
								h.setDrugstoreId(tempObj.optInt("drugstoreId"));
								h.setTotalPrice(tempObj.optInt("totalPrice"));
								h.setCreateTime(tempObj.optString("createTime"));
								h.setDocHospital(tempObj.optString("docHospital"));
								h.setDocPic(tempObj.optString("docPic"));
								h.setDocYpId(tempObj.optString("docYpId"));
								h.setDrugstoreName(tempObj.optString("drugstoreName"));
								h.setOrderId(tempObj.optString("orderId"));
								h.setOwnYpId(tempObj.optString("ownYpId"));
								h.setPic(tempObj.optString("pic"));
								h.setRemark(tempObj.optString("remark"));
								h.setStatus(tempObj.optString("status"));
								h.setUpdateTime(tempObj.optString("updateTime"));
								activity.orders.add(h);
							}
						}
					}
				} catch (JSONException e) {
					// Entries parsed before the error stay in orders: if root holds a valid object
					// and then a bare number, one order is still shown.
					Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}else {
				//服务器未响应
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
			}
            
            // With no entries, a first load leaves the list without an adapter, so its empty view
            // is shown.
            if (activity.orders.size() > 0) {
				activity.adapter = new ReimburseHistoryAdapter(activity.context, activity.orders);
				activity.listView.setAdapter(activity.adapter);
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	
}
