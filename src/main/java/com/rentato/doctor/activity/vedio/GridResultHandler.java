/*
 * Turns the JSON text that the background fetchers leave on VedioGridActivity into menu lists, tab
 * buttons and grid or popup adapters. Cases 1 to 5 each replace their list with a new empty one,
 * parse into it and then bind a fresh adapter, so a failed or empty reply still clears what was
 * shown before. Menu replies are used only when isFile is the string "false"; the grid cases skip
 * that check. Case 0 builds the tab bar and then starts loadGridData on a new thread. Cases 2 and
 * 4 empty the popup levels below the one they fill.
 */
package com.rentato.doctor.activity.vedio;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.RadioListAdapter;
import com.rentato.doctor.adapter.VideoGridAdapter;
import com.rentato.doctor.model.MenuItem2;
import com.rentato.doctor.model.Profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Handles every VedioGridActivity result on the main thread. Messages 0, 2, 4 and 5 build menu
  * levels from mediaDirJson, and 1 and 3 fill the grid. Because all menu fetches share mediaDirJson, each
  * case reads whatever reply was stored last.
  */
 class GridResultHandler implements Handler.Callback {

	final VedioGridActivity activity;

	GridResultHandler(VedioGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The codes match their senders in this package: FetchGridZeroTask 0, DirListFetcher 1,
		// FetchGridTwoTask 2, FetchGridThreeTask 3, FetchGridFourTask 4 and FetchGridFiveTask 5.
		switch (msg.what) {
		case 0:
			// 菜单数据源初始化
			activity.studyList = new ArrayList<MenuItem2>();
			MenuItem2 temp1 = null;
			if (!TextUtils.isEmpty(activity.mediaDirJson)) {
				try {
					JSONObject bean = new JSONObject(activity.mediaDirJson);
					String tempStatus = bean.optString("isFile");
					// optString returns an empty string when isFile is absent, so a reply without
					// it, or with "true", leaves studyList empty and the activity finishes below.
					if (tempStatus.equals("false")) {
						JSONArray array = bean.optJSONArray("result");
						// Icons are matched by position: menu item i gets entry i of
						// type_vedio_img_arys, and getResourceId falls back to 0 where that entry
						// is not a resource.
						TypedArray array2 = activity.getResources()
								.obtainTypedArray(R.array.type_vedio_img_arys);
						if (null != array) {
							int size = array.length();
							if (size > 0) {
								for (int i = 0; i < size; i++) {
									temp1 = new MenuItem2();
									JSONObject obj = array.getJSONObject(i);
									// Fields are kept under unrelated setter names: count holds
									// parentId and code holds createTime.
									temp1.setId(obj.optInt("id"));
									temp1.setTitle(obj.optString("content"));
									temp1.setCode(obj.optString("createTime"));
									temp1.setCount(obj.optInt("parentId"));
									temp1.setStatus(obj.optInt("is_file"));
									temp1.setPosition(array2.getResourceId(i,
											0));
									activity.studyList.add(temp1);
								}
								temp1 = null;
							}
						}
					}
				} catch (JSONException e) {
					// A parse error keeps any items added before the failing entry, and the toast
					// shows the exception message.
					Toast.makeText(activity.context,
							"服务端返回信息异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				// Empty text means no reply, so studyList stays empty, the size check below also
				// fires, and the user sees two toasts before the activity finishes.
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT)
						.show();
			}
			int stageSize = activity.studyList.size(); // 第二级栏目个数
			// With no stage items the activity closes, and break skips both tab building and the
			// grid load.
			if (stageSize <= 0) {
				Toast.makeText(activity.context, "该模块正在采集中，稍后为您呈现", Toast.LENGTH_SHORT)
						.show();
				activity.finish();
				break;
			}
			// 初始化标题栏目菜单
			activity.tabTitles = new String[stageSize];
			// Titles follow studyList order, so tab i stands for studyList.get(i).
			for (int i = 0; i < stageSize; i++) {
				activity.tabTitles[i] = ((MenuItem2) activity.studyList.get(i)).getTitle();
			}
			if (null != activity.tabTitles) {
				// 初始化标题栏目高宽
				activity.tabBarHeight = activity.tabBar.getHeight();
				for (int len = stageSize, i = 0; i < len; i++) {
					RadioButton rButton = (RadioButton) LayoutInflater.from(
							activity.context).inflate(
							R.layout.tabmenu_radiobutton, null);
					// The button id is its index; TabClickListener passes that id to togglePopup
					// to say which tab was tapped.
					rButton.setId(i);
					rButton.setText(activity.tabTitles[i]);
					// One or two tabs share the full width, and from three on each tab takes a
					// third; with screenWidth 720, two tabs get 720/2-2 = 358 and five get 720/3-2
					// = 238.
					if (len < 3) {
						rButton.setWidth(VedioGridActivity.screenWidth / len - 2);
					} else {
						rButton.setWidth(VedioGridActivity.screenWidth / 3 - 2);
					}
					rButton.setOnClickListener(new TabClickListener(this));
					activity.tabGroup.addView(rButton);
					// Dividers go only between buttons, so four tabs get three dividers.
					if (i < len - 1) {
						activity.addTabDivider(activity.tabGroup);
					}
				}
			}
			// Only with more than three tabs, whose widths then add up to more than the screen, is
			// the tab bar shaken.
			if (stageSize > 3) {
				// 初始化抖动动画
				Animation shakeAnimation = AnimationUtils.loadAnimation(
						activity, R.anim.shake_tabbar);
				activity.tabBar.startAnimation(shakeAnimation);
			}
			// The grid load starts only when at least one tab was built.
			new Thread(activity.loadGridData).start();
			break;
		case 1:
			// Case 1 reads topMediaJson from DirListFetcher, using the "root" array and snake_case
			// keys.
			activity.progressBar.setVisibility(View.GONE);
			// A new list each time means a failed fetch shows an empty grid rather than the
			// previous one; the progress bar is hidden first, whatever the reply.
			activity.mediaList = new ArrayList<Profile>();
			Profile temp = null;
			if (!TextUtils.isEmpty(activity.topMediaJson)) {
				try {
					JSONObject bean = new JSONObject(activity.topMediaJson);
					JSONArray array = bean.optJSONArray("root");
					if (null != array) {
						int size = array.length();
						if (size > 0) {
							for (int i = 0; i < size; i++) {
								temp = new Profile();
								JSONObject obj = array.getJSONObject(i);
								// Profile setters hold media fields under unrelated names, e.g.
								// media_url in phone, media_image in address and play_count in
								// count; anything reading mediaList must use the same mapping.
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
								activity.mediaList.add(temp);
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
			// The adapter is rebuilt even after a parse failure, binding whatever list was built.
			activity.gridAdapter = new VideoGridAdapter(activity.context,
					activity.mediaList);
			activity.gridView.setAdapter(activity.gridAdapter);
			break;
		case 2:
			// Rebuilt from this reply; as in case 0, anything but isFile "false" leaves the
			// level-1 list empty.
			activity.popupData1 = new ArrayList<MenuItem2>();
			MenuItem2 temp2 = null;
			if (!TextUtils.isEmpty(activity.mediaDirJson)) {
				try {
					JSONObject bean = new JSONObject(activity.mediaDirJson);
					String tempStatus = bean.optString("isFile");
					if (tempStatus.equals("false")) {
						JSONArray array = bean.optJSONArray("result");
						TypedArray array2 = activity.getResources()
								.obtainTypedArray(R.array.type_vedio_img_arys);
						if (null != array) {
							int size = array.length();
							if (size > 0) {
								for (int i = 0; i < size; i++) {
									temp2 = new MenuItem2();
									JSONObject obj = array.getJSONObject(i);
									temp2.setId(obj.optInt("id"));
									temp2.setTitle(obj.optString("content"));
									temp2.setCode(obj.optString("createTime"));
									temp2.setCount(obj.optInt("parentId"));
									temp2.setStatus(obj.optInt("is_file"));
									temp2.setPosition(array2.getResourceId(i,
											0));
									activity.popupData1.add(temp2);
								}
								temp2 = null;
							}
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
			// 刷新popup下方菜单
			activity.popupAdapter1 = new RadioListAdapter(activity.context,
					activity.popupData1, 1);
			// The third adapter argument is 1 here, and 2 and 3 in cases 4 and 5, matching
			// popupList1 to popupList3.
			activity.popupList1.setAdapter(activity.popupAdapter1);
			// A new level-1 list makes deeper choices stale, so levels 2 and 3 are emptied in
			// place and redrawn; in this handler, cases 4 and 5 assign each of those lists
			// together with its adapter.
			if (null != activity.popupData2) {
				activity.popupData2.clear();
				activity.popupAdapter2.notifyDataSetChanged();
			}
			if (null != activity.popupData3) {
				activity.popupData3.clear();
				activity.popupAdapter3.notifyDataSetChanged();
			}
			break;
		case 3:
			activity.progressBar.setVisibility(View.GONE);
			activity.mediaList = new ArrayList<Profile>();
			Profile temp_ = null;
			if (!TextUtils.isEmpty(activity.mediaDirJson)) {
				try {
					JSONObject bean = new JSONObject(activity.mediaDirJson);
					// Grid replies use the "result" array with camelCase media keys such as
					// mediaAuthor, mediaUrl and playTimes, unlike the "root" reply of case 1.
					JSONArray array = bean.optJSONArray("result");
					if (null != array) {
						int size = array.length();
						if (size > 0) {
							for (int i = 0; i < size; i++) {
								temp_ = new Profile();
								JSONObject obj = array.getJSONObject(i);
								// Same Profile mapping as case 1; only the JSON key names differ.
								temp_.setEmail(obj.optString("create_time"));
								temp_.setRemark(obj.optString("des"));
								temp_.setType(obj.optInt("id"));
								temp_.setAvatar(obj.optString("index"));
								temp_.setSort(obj.optInt("is_del"));
								temp_.setCode(obj.optString("mediaAuthor"));
								temp_.setAddress(obj.optString("mediaImage"));
								temp_.setName(obj.optString("mediaName"));
								temp_.setPhone(obj.optString("mediaUrl"));
								temp_.setParentId(obj.optInt("parent_id"));
								temp_.setCount(obj.optInt("playTimes"));
								temp_.setCity(obj.optString("star"));
								temp_.setProvince(obj.optString("tx-id"));
								temp_.setDistrict(obj.optString("update_time"));
								temp_.setStreet(obj.optString("update_user"));
								activity.mediaList.add(temp_);
							}
							temp_ = null;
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
			// Bound even after a failure, so the grid then shows an empty or partial list.
			activity.gridAdapter = new VideoGridAdapter(activity.context,
					activity.mediaList);
			activity.gridView.setAdapter(activity.gridAdapter);
			break;
		case 4:
			// 刷新第三级栏目子菜单界面
			activity.popupData2 = new ArrayList<MenuItem2>();
			MenuItem2 temp3 = null;
			if (!TextUtils.isEmpty(activity.mediaDirJson)) {
				try {
					JSONObject bean = new JSONObject(activity.mediaDirJson);
					String tempStatus = bean.optString("isFile");
					// Same isFile gate and item mapping as cases 0 and 2.
					if (tempStatus.equals("false")) {
						JSONArray array = bean.optJSONArray("result");
						TypedArray array2 = activity.getResources()
								.obtainTypedArray(R.array.type_vedio_img_arys);
						if (null != array) {
							int size = array.length();
							if (size > 0) {
								for (int i = 0; i < size; i++) {
									temp3 = new MenuItem2();
									JSONObject obj = array.getJSONObject(i);
									temp3.setId(obj.optInt("id"));
									temp3.setTitle(obj.optString("content"));
									temp3.setCode(obj.optString("createTime"));
									temp3.setCount(obj.optInt("parentId"));
									temp3.setStatus(obj.optInt("is_file"));
									temp3.setPosition(array2.getResourceId(i,
											0));
									activity.popupData2.add(temp3);
								}
								temp3 = null;
							}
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
			// 刷新popup下方菜单
			activity.popupAdapter2 = new RadioListAdapter(activity.context,
					activity.popupData2, 2);
			activity.popupList2.setAdapter(activity.popupAdapter2);
			// A choice at level 2 empties level 3 but leaves level 1 as it is.
			if (null != activity.popupData3) {
				activity.popupData3.clear();
				activity.popupAdapter3.notifyDataSetChanged();
			}
			break;
		case 5:
			// Fills the deepest popup list under the same isFile gate.
			activity.popupData3 = new ArrayList<MenuItem2>();
			MenuItem2 temp4 = null;
			if (!TextUtils.isEmpty(activity.mediaDirJson)) {
				try {
					JSONObject bean = new JSONObject(activity.mediaDirJson);
					String tempStatus = bean.optString("isFile");
					if (tempStatus.equals("false")) {
						JSONArray array = bean.optJSONArray("result");
						TypedArray array2 = activity.getResources()
								.obtainTypedArray(R.array.type_vedio_img_arys);
						if (null != array) {
							int size = array.length();
							if (size > 0) {
								for (int i = 0; i < size; i++) {
									temp4 = new MenuItem2();
									JSONObject obj = array.getJSONObject(i);
									temp4.setId(obj.optInt("id"));
									temp4.setTitle(obj.optString("content"));
									temp4.setCode(obj.optString("createTime"));
									temp4.setCount(obj.optInt("parentId"));
									temp4.setStatus(obj.optInt("is_file"));
									temp4.setPosition(array2.getResourceId(i,
											0));
									activity.popupData3.add(temp4);
								}
								temp4 = null;
							}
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
			activity.popupAdapter3 = new RadioListAdapter(activity.context,
					activity.popupData3, 3);
			// Level 3 is the last one, so nothing below it is cleared.
			activity.popupList3.setAdapter(activity.popupAdapter3);
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
