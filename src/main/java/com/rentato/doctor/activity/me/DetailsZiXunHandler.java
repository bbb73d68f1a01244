/*
 * 0x1401 parses commentsJson into a flat TreeNode list, with each top-level comment followed by
 * its replies, and into a PageResult that carries the praise data. It then rebuilds the adapter
 * and sets the praise button. 0x1402 to 0x1404 print the server replies, and 0x1404 also rebinds
 * the page. 0x1405 removes the deleted comment locally and rebinds. Views are changed here, so the
 * handler must run on the UI thread.
 */
package com.rentato.doctor.activity.me;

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

/**
 * Runs each network result of the news detail on the handler's thread, as DynamicMessageHandler
 * does for a dynamic, with the 0x14xx codes.
 */
class DetailsZiXunHandler implements Handler.Callback {

	final DetailsZiXunActivity activity;

	DetailsZiXunHandler(DetailsZiXunActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0x1401:
			// 评论
			activity.commentsPage = new PageResult();
			activity.items = new ArrayList();
			if (!TextUtils.isEmpty(activity.commentsJson)) {
				try {
					JSONObject extraResp = new JSONObject(activity.commentsJson);
					// PageResult's count and hasMore are reused for the praise count and for
					// whether the user has already praised.
					activity.commentsPage.setCount(extraResp.optInt("goodCommentsCount"));
					activity.commentsPage.setHasMore(extraResp.optBoolean("hadGiveGoodComment", false));
					List stoneAll = new ArrayList();
					JSONArray comments = extraResp.optJSONArray("shuoshuoComments");
					for (int i = 0; comments != null && i < comments.length(); i++) {
						JSONObject comment = comments.getJSONObject(i);
						// parentComment is itself a JSON string, so it is parsed a second time; a
						// missing key yields "", which throws JSONException and ends the loop.
						JSONObject parentJson = new JSONObject(comment.optString("parentComment"));
						TreeNode stone = new TreeNode();
						// The parent's type comes from its own parentId, while each child's type
						// is the parent's id, so a reply always points at its top-level comment.
						TreeNode parent = parseComment(parentJson, parentJson.optString("parentId"));
						// The parent is added before its children, which gives items the order
						// parent, child, child, next parent.
						activity.items.add(parent);
						stone.setParent(parent);
						List children = new ArrayList();
						JSONArray childComments = comment.optJSONArray("childComments");
						for (int j = 0; childComments != null && j < childComments.length(); j++) {
							TreeNode child = parseComment(childComments.getJSONObject(j), parentJson.optString("id"));
							children.add(child);
							activity.items.add(child);
						}
						stone.setChildren(children);
						stoneAll.add(stone);
					}
					activity.commentsPage.setItems(stoneAll);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			activity.praised = activity.commentsPage.getHasMore();
			activity.praiseCount = activity.commentsPage.getCount();
			// For example, praiseCount 5 shows "点赞(5)", and 0 shows plain "点赞".
			if (activity.praiseCount != 0) {
				activity.praiseButton.setText("点赞(" + activity.praiseCount + ")");
			} else {
				activity.praiseButton.setText("点赞");
			}
			if (activity.praised) {
				activity.praiseButton.setTextColor(Color.parseColor("#00B66E"));
			} else {
				activity.praiseButton.setTextColor(Color.parseColor("#000000"));
			}
			// Every 0x1401 makes a new CommentAdapter and item-click listener, replacing the old
			// ones.
			activity.commentList.setItemsCanFocus(true);
			activity.adapter = new CommentAdapter(activity.context, activity.items);
			activity.commentList.setAdapter(activity.adapter);
			activity.commentList.setOnItemClickListener(new CommentItemClickListener(this));
			break;
		case 0x1402:
			System.out.println(activity.praiseJson);
			break;
		case 0x1403:
			System.out.println(activity.cancelPraiseJson);
			break;
		case 0x1404:
			// 评论
			System.out.println(activity.addCommentJson);
			activity.bindData();// 刷新
			break;
		case 0x1405:
			// 删除
			System.out.println(activity.deleteCommentJson);
			// Relies on index still pointing at the deleted comment; the local list changes before
			// bindData reloads the page.
			activity.items.remove(activity.index);
			activity.adapter.notifyDataSetChanged();
			activity.bindData();// 刷新
			break;
		}
		return false;
	}

	/**
	 * The same field reuse as DynamicMessageHandler: name=ypId, id=id, code=byYpId, type=the parent
	 * comment's id ("0" at top level), remark=byYpName, createTime=ypName, level=comment text,
	 * sort=shuoshuoId.
	 */
	private static TreeNode parseComment(JSONObject json, String type) {
		TreeNode node = new TreeNode();
		node.setName(json.optString("ypId"));
		node.setId(json.optString("id"));
		node.setCode(json.optString("byYpId"));
		node.setType(type);
		node.setUrl(json.optString("updateTime"));
		node.setRemark(json.optString("byYpName"));
		node.setCreateTime(json.optString("ypName"));
		node.setUpdateTime(json.optString("del"));
		node.setLevel(json.optString("comment"));
		node.setSort(json.optString("shuoshuoId"));
		return node;
	}
}
