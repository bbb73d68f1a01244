/*
 * Shows stored invitation and friend messages whose sender exists in the local friend database,
 * each paired with that friend's record. onCreate filters the messages by status into two
 * index-aligned lists for InviteMessageAdapter. It then sets the unread count of the shared
 * item_new_friends pseudo-user to zero. Leaving through the back key or the left button returns
 * RESULT_CODE_NEW_FRIENDS.
 */
package com.rentato.doctor.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.BaseActivity;
import com.rentato.doctor.easemob.adapter.InviteMessageAdapter;
import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageDao;
import com.rentato.doctor.easemob.db.InviteMessageStatus;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.DoctorInfo;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity implements OnClickListener {
	/**
	 * Returned as the result code instead of RESULT_OK, so callers must compare the result against
	 * this value.
	 */
	public final static int RESULT_CODE_NEW_FRIENDS = 0x601;
	private ListView listView;
	private List inviteMessages;
	/**
	 * Filled together with displayMessages, so index i in each list describes the same entry.
	 */
	private List displayUsers;
	private Button backButton;
	private Context activityContext;
	private List displayMessages;
	private DatabaseDao friendDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		activityContext = this;
		friendDao = new DatabaseDao(activityContext);

		((TextView) findViewById(R.id.titleTxt)).setText("申请与通知");
		backButton = (Button) findViewById(R.id.leftBtn);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);		
		InviteMessageDao dao = new InviteMessageDao(this);
		inviteMessages = dao.getMessagesList();
		try {
			displayUsers = new ArrayList();
			displayMessages = new ArrayList();
			int size = inviteMessages.size();
			for (int i = 0; i < size; i ++) {
				InviteMessage message = (InviteMessage) inviteMessages.get(i);
				DoctorInfo friend = friendDao.getFriendByYpId(message.getFrom());
				// A message is kept only if its sender has a local friend record and its status is
				// one of the five listed.
				if (friend != null) {
					if (message.getStatus() == InviteMessageStatus.BEAGREED
							|| message.getStatus() == InviteMessageStatus.BEINVITEED
							|| message.getStatus() == InviteMessageStatus.BEAPPLYED
							|| message.getStatus() == InviteMessageStatus.AGREED
							|| message.getStatus() == InviteMessageStatus.REFUSED) {
						displayUsers.add(friend);
						displayMessages.add(message);
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the filtering, but entries already added stay in both lists and
			// are still shown.
			e.printStackTrace();
		}
		InviteMessageAdapter adapter = new InviteMessageAdapter(activityContext, 1, displayMessages, displayUsers);
		listView.setAdapter(adapter);
		((User) DFApplication.getInstance().getUserInfoMap().get("item_new_friends")).setUnreadMsgCount(0);
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finishWithResult();
			break; 
		default:
			break;
		}
	}
	/**
	 * Both ways out come here, so the caller always gets RESULT_CODE_NEW_FRIENDS and a Result
	 * extra set to true.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("Result", true);
		setResult(RESULT_CODE_NEW_FRIENDS, intent);
		finish();
	}

}
