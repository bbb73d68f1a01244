/*
 * Applies the results that worker tasks left in the activity's string fields, chosen by the
 * message code. 0x1301 parses the comments reply into a flat items list for the adapter and a
 * parent/children tree, then updates the praise button. 0x1302 to 0x1304 print the replies. 0x1304
 * and 0x1305 call bindData, and 0x1306 removes the item locally and finishes. Each task stores its
 * field before sending its code.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rentato.doctor.adapter.CommentAdapter;
import com.rentato.doctor.model.PageResult;
import com.rentato.doctor.model.TreeNode;

class DynamicMessageHandler implements Handler.Callback {

	final DetailsDynamicActivity activity;

	DynamicMessageHandler(DetailsDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0x1301:
			// 评论
			activity.commentsPage = new PageResult();
			if (!TextUtils.isEmpty(activity.commentsJson)) {
				try {
					JSONObject extraResp = new JSONObject(
							activity.commentsJson);
					activity.commentsPage.setCount(extraResp
							.optInt("goodCommentsCount"));
					// hasMore is reused to hold whether the current user already praised the item.
					activity.commentsPage.setHasMore(extraResp.optBoolean(
							"hadGiveGoodComment", false));

					JSONArray shuoshuoComments = extraResp
							.optJSONArray("shuoshuoComments");

					List stoneAll = new ArrayList();
					// Flattened in display order: parent A with children a1 and a2, then B, gives
					// [A, a1, a2, B].
					activity.items = new ArrayList();
					if (shuoshuoComments != null
							&& shuoshuoComments.length() > 0) {
						for (int i = 0; i < shuoshuoComments.length(); i++) {
							JSONObject shuoshuoComment = shuoshuoComments
									.getJSONObject(i);

							TreeNode stone = new TreeNode();
							TreeNode parent = new TreeNode();

							String parentComment = shuoshuoComment
									.optString("parentComment");
							// A missing parentComment yields "", which throws JSONException. The
							// catch then ends parsing with only the earlier rows in items, and
							// setItems is skipped.
							JSONObject parentJson = new JSONObject(parentComment);
							// TreeNode fields are reused: name=ypId, code=byYpId, type=parentId,
							// remark=byYpName, createTime=ypName, level=comment text,
							// sort=shuoshuoId.
							parent.setName(parentJson.optString("ypId"));
							parent.setId(parentJson.optString("id"));
							parent.setCode(parentJson.optString("byYpId"));
							parent.setType(parentJson.optString("parentId"));
							parent.setUrl(parentJson.optString("updateTime"));
							parent.setRemark(parentJson.optString("byYpName"));
							parent.setCreateTime(parentJson.optString("ypName"));
							parent.setUpdateTime(parentJson.optString("del"));
							parent.setLevel(parentJson.optString("comment"));
							parent.setSort(parentJson.optString("shuoshuoId"));

							activity.items.add(parent);
							stone.setParent(parent);

							List children = new ArrayList();
							JSONArray childComments = shuoshuoComment
									.optJSONArray("childComments");
							if (childComments != null
									&& childComments.length() > 0) {
								for (int j = 0; j < childComments.length(); j++) {
									JSONObject childComment = childComments
											.getJSONObject(j);

									TreeNode child = new TreeNode();
									child.setName(childComment.optString("ypId"));
									child.setId(childComment.optString("id"));
									child.setCode(childComment
											.optString("byYpId"));
									// A child's type is its top-level parent's id, which the click
									// listener uses as the parent of replies to it.
									child.setType(parentJson.optString("id"));
									child.setUrl(childComment
											.optString("updateTime"));
									child.setRemark(childComment
											.optString("byYpName"));
									child.setCreateTime(childComment
											.optString("ypName"));
									child.setUpdateTime(childComment
											.optString("del"));
									child.setLevel(childComment
											.optString("comment"));
									child.setSort(childComment
											.optString("shuoshuoId"));
									children.add(child);
									activity.items.add(child);
								}
							}
							stone.setChildren(children);
							stoneAll.add(stone);
						}
					}
					activity.commentsPage.setItems(stoneAll);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			activity.praised = activity.commentsPage.getHasMore();
			activity.praiseCount = activity.commentsPage.getCount();
			if (activity.praiseCount != 0) {
				activity.praiseButton.setText("点赞(" + activity.praiseCount + ")");
			} else {
				activity.praiseButton.setText("点赞");
			}
			if (activity.commentsPage.getHasMore()) {
				activity.praiseButton.setTextColor(Color.parseColor("#00B66E"));
			} else {
				// When not praised, status 1 greys the button and any other status shows black.
				if (activity.item.getStatus() == 1) {
					activity.praiseButton
							.setTextColor(Color.parseColor("#A6A6A6"));
				} else {
					activity.praiseButton
							.setTextColor(Color.parseColor("#000000"));
				}
			}
			activity.commentList.setItemsCanFocus(true);
			activity.adapter = new CommentAdapter(activity.context,
					activity.items);
			activity.commentList.setAdapter(activity.adapter);
			activity.commentList.setOnItemClickListener(new CommentItemClickListener3(this));
			break;
		case 0x1302:
			System.out.println(activity.praiseJson);
			break;
		case 0x1303:
			System.out.println(activity.cancelPraiseJson);
			break;
		case 0x1304:
			// 评论
			System.out.println(activity.addCommentJson);
			activity.bindData();// 刷新
			break;
		case 0x1305:
			// 删除
			System.out.println(activity.deleteCommentJson);
			// Removes the row at the index stored by the click listener before bindData refreshes.
			activity.items.remove(activity.index);
			activity.adapter.notifyDataSetChanged();
			activity.bindData();// 刷新
			break;
		case 0x1306:
			System.out.println(activity.deleteDynamicJson);
			activity.dataManager.deleteDynamic(activity.item, "DynamicOwn");
			Intent intent = new Intent();
			intent.putExtra("Result", true);
			// Result code 20 with Result=true reports the deletion back to the starting activity.
			activity.setResult(20, intent);
			activity.finish();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
