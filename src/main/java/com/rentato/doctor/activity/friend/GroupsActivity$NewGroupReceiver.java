/*
 * Handles a new-group broadcast for its GroupsActivity. It stores the broadcast's GroupId on that
 * activity and writes the default group header image to storage. If the write succeeds, it shows a
 * progress dialog and starts the activity's upload task on a new thread.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class GroupsActivity$NewGroupReceiver extends BroadcastReceiver {
	
	final GroupsActivity groupsActivity;
	
	public GroupsActivity$NewGroupReceiver(GroupsActivity groupsActivity) {
		super();
		this.groupsActivity = groupsActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bd = intent.getExtras();
		groupsActivity.groupId = bd.getString("GroupId");
		// A missing or empty GroupId stops here, before any file is written, but it has already
		// replaced the activity's groupId.
		if (TextUtils.isEmpty(groupsActivity.groupId)) 
			return;
		if (GroupsActivity.saveGroupHeader()) {
			GroupsActivity.progressDialog = ProgressDialog.show(GroupsActivity.activityContext, null, "正在上传图片，请稍候...");
			// The dialog is stored in the static GroupsActivity.progressDialog, which other code
			// can reach while the upload runs.
			new Thread(groupsActivity.uploadTask).start();
		}
	}
}
