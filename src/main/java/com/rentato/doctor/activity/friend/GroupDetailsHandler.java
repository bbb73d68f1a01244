/*
 * Handler callback on GroupDetailsActivity that applies background results on the main thread,
 * chosen by message code. Code 771 follows the group info update, 772 rebuilds the member grid
 * from membersResult, and 773 follows the avatar upload. Each case reads a response that a worker
 * left in an activity field. It returns false, so the Handler's own handleMessage may also run.
 */
package com.rentato.doctor.activity.friend;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;

import org.json.JSONException;
import org.json.JSONObject;

class GroupDetailsHandler implements Handler.Callback {

	final GroupDetailsActivity activity;

	GroupDetailsHandler(GroupDetailsActivity context) {
		this.activity = context;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 771:
			GroupDetailsActivity.loadingDialog.dismiss();
			try {
				// A reply that is not JSON lands in the catch and shows the no-response toast, and
				// the screen stays open.
				JSONObject jsonObject = new JSONObject(activity.updateResponse);
				// Only status "1" closes the screen with RESULT_OK; any other shows statusMessage.
				if (!jsonObject.optString("status").equals("1")) {
					Toast.makeText(activity.context, jsonObject.optString("statusMessage"), Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				break;
			}
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case 772:
			activity.memberInfos = DoctorInfo.parseRootList(activity.membersResult, activity.currentDoctor.getYpId());
			// The adapter wraps group.getMembers(), while memberInfos supplies each cell's name
			// and picture by the same position.
			activity.memberAdapter = new MemberGridAdapter(activity, activity.context, R.layout.grid, activity.group.getMembers());
			activity.memberGrid.setAdapter(activity.memberAdapter);
			// Shown as count/max, for example 12/200.
			activity.memberCountText.setText(activity.group.getAffiliationsCount()+"/"+activity.group.getMaxUsers());
			activity.refreshViews();
			break;
		case 773:
			GroupDetailsActivity.loadingDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(activity.avatarResponse);
				String status = jsonObject.optString("status");
				if(status.equals("1")){
					Toast.makeText(activity.context, "群头像保存成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity.context, jsonObject.optString("statusMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
