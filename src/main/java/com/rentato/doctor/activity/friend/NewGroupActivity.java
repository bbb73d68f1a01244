/*
 * Collects a group name and introduction, then opens GroupPickContactsActivity so members can be
 * chosen. When the picker returns RESULT_OK, it shows a progress dialog and runs GroupCreateTask
 * on a new thread with the returned data. The right title text starts validation and the left
 * button closes the screen. The public checkbox gets its listener from NewGroupCheckedListener.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

public class NewGroupActivity extends BaseActivity implements OnClickListener {

	private Context context;
	
	EditText groupNameEdit;
	EditText groupIntroEdit;
	ProgressDialog progressDialog;
	CheckBox publicCheckBox;
	CheckBox memberInviteCheckBox;
	LinearLayout inviteLayout;

	EMGroup createdGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView. setFeatureInt, after
		// it, installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_new_group);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		((TextView) findViewById(R.id.titleTxt)).setText("新建群组");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView rightText = (TextView) findViewById(R.id.rightTxt);
		rightText.setText("下一步");
		rightText.setOnClickListener(this);
		
		groupNameEdit = (EditText) findViewById(R.id.edit_group_name);
		groupIntroEdit = (EditText) findViewById(R.id.edit_group_introduction);
		publicCheckBox = (CheckBox) findViewById(R.id.cb_public);
		memberInviteCheckBox = (CheckBox) findViewById(R.id.cb_member_inviter);
		inviteLayout = (LinearLayout) findViewById(R.id.ll_open_invite);
		context = this;

		publicCheckBox.setOnCheckedChangeListener(new NewGroupCheckedListener(this));		
	}
	
	/**
	 * The name is checked before the introduction, so with both empty only the name message
	 * appears. Only the name is passed to the picker, as the groupName extra.
	 */
	public void goToPickContacts(View view) {
		String nameEmptyText = getResources().getString(R.string.Group_name_cannot_be_empty);
		String introEmptyText = "群简介不能为空";
		String name = groupNameEdit.getText().toString();
		String info = groupIntroEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(context, nameEmptyText, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(info)) {
			Toast.makeText(context, introEmptyText, Toast.LENGTH_SHORT).show();
		} else {
			// select from contact list
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupName", name), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both strings are read on the UI thread. The failure prefix is passed to GroupCreateTask.
		String creatingText = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String failurePrefix = getResources().getString(R.string.Failed_to_create_groups);
		// This screen starts only one request (code 0), so requestCode is not checked. Any result
		// other than RESULT_OK, such as leaving the picker, creates nothing.
		if (resultCode == RESULT_OK) {
			// 新建群组
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(creatingText);
			// Touches outside the dialog cannot dismiss it while creation runs.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			
			// The task gets this activity, the picker's result intent and the failure prefix, and
			// runs off the UI thread.
			new Thread(new GroupCreateTask(this, data, failurePrefix)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightTxt:
			goToPickContacts(v);
			break;
		default:
			break;
		}
	}

}
