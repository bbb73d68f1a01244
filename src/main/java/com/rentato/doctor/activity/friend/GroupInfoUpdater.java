/*
 * The request runs off the main thread, and its reply is stored as a string in
 * activity.updateResponse for GroupDetailsHandler to parse.
 */
package com.rentato.doctor.activity.friend;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Posts the group's name and edited description, then always sends 771; the handler closes the
 * screen only when the reply says it worked.
 */
class GroupInfoUpdater implements Runnable {
	
	final GroupDetailsActivity activity;

	GroupInfoUpdater(GroupDetailsActivity context) {
		this.activity = context;
	}
	
	@Override
	public void run() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("groupId", activity.group.getGroupId()));
			// Appending "" turns a null name into the text "null" rather than a null value.
			nameValuePairs.add(new BasicNameValuePair("groupname", activity.group.getGroupName()+""));
			// The member limit is sent as a fixed 200 and is not read from the group.
			nameValuePairs.add(new BasicNameValuePair("maxusers", "200"));
			nameValuePairs.add(new BasicNameValuePair("description", activity.descriptionEdit.getText().toString()));
			JSONObject objects = HttpUtil.postFormForJson(ServerUrls.updateGroupUrl, nameValuePairs);
			activity.updateResponse = objects.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure, updateResponse keeps its earlier value, so the handler parses that value
		// instead.
		activity.handler.sendEmptyMessage(771);
	}
}
