/*
 * Runs after StudyListTask for message 0. It replaces studyList with a new list built from
 * studyJson and installs a new StudyGridAdapter. This happens on every path, so a parse error or
 * an empty response still gives an empty grid.
 */
package com.rentato.doctor.activity;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.StudyGridAdapter;
import com.rentato.doctor.model.MenuItem2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StudyMessageHandler implements Handler.Callback {
	final StudyActivity activity;

	StudyMessageHandler(StudyActivity act) {
		activity = act;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		{
			activity.studyList = new ArrayList();
			if (!TextUtils.isEmpty(activity.studyJson)) {
				try {
					JSONObject jo = new JSONObject(activity.studyJson);
					String status = jo.optString("isFile");
					// Items are read only when "isFile" is exactly "false"; any other value leaves
					// the list empty with no toast.
					if (status.equals("false")) {
						JSONArray ja = jo.optJSONArray("result");
						TypedArray typeArray = activity.getResources()
								.obtainTypedArray(R.array.type_vedio_img_arys);
						if (ja != null) {
							int jsize = ja.length();
							if (jsize > 0) {
								for (int i = 0; i < jsize; i++) {
									MenuItem2 bean = new MenuItem2();
									JSONObject jsonObject = ja.getJSONObject(i);
									// The JSON fields are stored in MenuItem2 under other names:
									// content goes to title, createTime to code and parentId to
									// count.
									bean.setId(jsonObject.optInt("id"));// id
									bean.setTitle(jsonObject.optString("content"));// 内容
									bean.setCode(jsonObject.optString("createTime"));// 创建时间
									bean.setCount(jsonObject.optInt("parentId"));// 父级id
									// The icon is the i-th entry of the type_vedio_img_arys array,
									// matched to the results by position.
									bean.setPosition(typeArray.getResourceId(i,0));// 图标
									activity.studyList.add(bean);
								}
							}
						}
					}
				} catch (JSONException e) {
					Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {// 服务端返回消息异常
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
			}
			activity.adapter = new StudyGridAdapter(activity.context,
					activity.studyList);
			activity.gridView.setAdapter(activity.adapter);
			break;
		}
		default:
			break;
		}

		return false;
	}
}
