/*
 * Handles the chat SDK's login result for the first-run activity. On success it stores the typed
 * credentials in the application and changes the progress text on the UI thread. It then loads
 * local groups and conversations and builds a username-to-User map from local contacts plus a
 * fixed "item_new_friends" entry. That map is kept in memory and saved to the database, groups are
 * requested from the server, and finally the dialog closes and MainActivity opens. Both success
 * and error return at once when loggingIn is false, which LoginCancelListener2 sets when the
 * dialog is cancelled.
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

/**
 * 环信登录回调
 */
class LoginCallback3 implements EMCallBack {
    final FirstPatientActivity activity;
    private final ProgressDialog dialog;

    LoginCallback3(FirstPatientActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // With loggingIn false the callback does nothing, so a cancelled login neither stores
        // credentials nor opens MainActivity.
        if (!activity.loggingIn) return;

        DFApplication.getInstance().setUsername(activity.tempUser);
        DFApplication.getInstance().setPassword(activity.tempPwd);

        // Dialog changes are posted through runOnUiThread so they run on the main thread whatever
        // thread delivers this callback.
        activity.runOnUiThread(new ProgressMessageUpdater(this, dialog));

        // 处理好友和群组
        try {
            // 加载所有本地群和会话
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();

            // 从本地获取好友列表
            List<String> usernames = EMContactManager.getInstance().getContactUserNames();
            Map<String, User> userlist = new HashMap<String, User>();
            // Keys are usernames, so a name that appears twice keeps only the last User built for
            // it.
            for (String username : usernames) {
                User user = new User();
                user.setUsername(username);
                User.setUserHeader(username, user);
                userlist.put(username, user);
            }
            // 添加user"申请与通知"
            User newFriends = new User();
            newFriends.setUsername("item_new_friends");
            newFriends.setNick("申请与通知");
            newFriends.setHeader("");// 首字母置空
            // Put in after the contacts, so a real contact named "item_new_friends" would be
            // replaced by this entry.
            userlist.put("item_new_friends", newFriends);

            // 存入内存
            DFApplication.getInstance().setUserInfoMap(userlist);

            // 存入db
            ContactSaver contactSaver = new ContactSaver(activity);
            contactSaver.saveContactList(new ArrayList<User>(userlist.values()));
            // 从服务器获取群聊列表
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (Exception e) {
            // A failure while loading or saving is only printed. The nick update, dialog dismissal
            // and navigation below still run.
            e.printStackTrace();
        }

        EMChatManager.getInstance().updateCurrentUserNick(DFApplication.account);

        // When the activity is already finishing, the dialog is left alone; MainActivity is
        // started either way.
        if (!activity.isFinishing())
            dialog.dismiss();

        Intent intent = new Intent();
        intent.setClass(activity.context, MainActivity.class);
        activity.startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so Back from
        // MainActivity does not return here.
        activity.finish();
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, final String message) {
        if (!activity.loggingIn) return;
        // The message is captured by the notifier, which runs on the UI thread.
        activity.runOnUiThread(new LoginErrorNotifier(this, dialog, message));
    }
}
