/*
 * Reacts to the chat login for FirstDoctor3Activity, doing work only while the activity's
 * loggingIn flag is still set. On success it stores the user's ypId and tempPwd in the application
 * and switches the dialog text. It then loads groups, conversations and contacts, builds and
 * caches a username-to-User map, updates the nickname, opens MainActivity and finishes the login
 * screen. On error it posts a runnable that closes the dialog and shows the message. Progress
 * reports are ignored.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.easemob.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginCallback2 implements EMCallBack {
	private final ProgressDialog dialog;
	final FirstDoctor3Activity activity;

	LoginCallback2(FirstDoctor3Activity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess() {

		// A cleared loggingIn flag, as set by CancelLoginListener, makes a late success do
		// nothing.
		if (activity.loggingIn) {
			// 取得用户标识
			DFApplication.getInstance().setUsername(activity.userInfo.getYpId());
			DFApplication.getInstance().setPassword(activity.tempPwd);

			// The dialog text is changed through runOnUiThread rather than directly from this
			// callback.
			activity.runOnUiThread(new ShowSyncMessageRunnable(this, dialog));

			// ** manually load all local groups and conversations
			// 下载群组和会话
			try {
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				List<String> contacts = EMContactManager.getInstance().getContactUserNames();
				Map<String, User> users = new HashMap<String, User>();
				for (String username : contacts) {
					User user = new User();
					user.setUsername(username);
					User.setUserHeader(username, user);
					users.put(username, user);
				}
				// The fixed item_new_friends entry is put after the contacts, so it replaces any
				// contact with that same username.
				User user = new User();
				user.setUsername("item_new_friends");
				user.setNick("\u7533\u8bf7\u4e0e\u901a\u77e5");
				user.setHeader("");
				users.put("item_new_friends", user);
				// 缓存
				DFApplication.getInstance().setUserInfoMap(users);
				new ContactSaver(activity).saveContactList(new ArrayList<User>(users.values()));
				// 每次登录都去获取群组
				EMGroupManager.getInstance().getGroupsFromServer();
			} catch (Exception e) {
				// A failure while loading or saving is only logged; the nickname update and the
				// move to MainActivity still run.
				e.printStackTrace();
			}

			// ** 更新当前用户的nickname
			EMChatManager.getInstance().updateCurrentUserNick(DFApplication.account);
			if (!activity.isFinishing())
				dialog.dismiss();
			// 进入主页面
			Intent intent = new Intent();
			intent.setClass(activity.context, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}

	}

	@Override
	public void onError(int code, String message) {
		if (activity.loggingIn) {
			activity.runOnUiThread(new ShowLoginErrorRunnable(this, dialog, message));
		}
	}

	@Override
	public void onProgress(int progress, String status) {

	}

}
