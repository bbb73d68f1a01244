/*
 * Finishes the chat-server login that LoginTActivity.doLogin starts. On success it records the
 * account in DFApplication, loads groups, conversations and contacts into memory and the contact
 * database, and starts GroupService and UpdateFriendsService. It then routes to a profile-setup
 * screen or MainActivity and closes the login screen. On error it hands a LoginErrorRunnable to
 * the UI thread. It reads the user, nickname, roleType and context fields that
 * LoginResponseHandler filled on the activity, so it must only run after that handler has parsed a
 * successful reply.
 */
package com.rentato.doctor.test;

import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.login.FirstDoctor1Activity;
import com.rentato.doctor.activity.login.FirstPatientActivity;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.serivice.GroupService;
import com.rentato.doctor.serivice.UpdateFriendsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.geoffery.libaray.utils.LogUtil;

class LoginCallback implements EMCallBack {
    /**
     * Holds the string doLogin passes as the chat password; onSuccess stores it through
     * setPassword.
     */
    private final String username;
    final LoginTActivity activity;

    LoginCallback(LoginTActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onSuccess() {
        // The stored username is the ypId parsed from userBasicInfo, not the text typed into
        // usernameEdit.
        String s = activity.user.getYpId();
        DFApplication.getInstance().setUsername(s);
        DFApplication.getInstance().setPassword(username);


        String username1 = DFApplication.getInstance().getUsername();

        LogUtil.log("username===》" + username1);


        activity.runOnUiThread(new NoOpRunnable(this));
        try {
            EMGroupManager.getInstance().loadAllGroups(); // 加载群聊
            EMChatManager.getInstance().loadAllConversations();// 加载最近联系人
            List<String> usernames = EMContactManager.getInstance()
                    .getContactUserNames();
            Map<String, User> userlist = new HashMap<String, User>();
            // Each contact becomes a User keyed by its name, and two fixed entries are added after
            // the loop, so two contacts give a map of four.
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
            newFriends.setHeader("");
            userlist.put("item_new_friends", newFriends);
            // 添加"群聊"
            User groupUser = new User();
            groupUser.setUsername("item_groups");
            groupUser.setNick("群聊");
            groupUser.setHeader("");
            userlist.put("item_groups", groupUser);

            // 存入内存
            DFApplication.getInstance().setUserInfoMap(userlist);
            // 存入db
            ContactSaver contactSaver = new ContactSaver(activity.context);
            contactSaver.saveContactList(new ArrayList<User>(userlist.values()));

            if (!TextUtils.isEmpty(activity.nickname)) {
                EMChatManager.getInstance().updateCurrentUserNick(
                        activity.nickname);

            }

            // 获取群聊列表
            EMGroupManager.getInstance().getGroupsFromServer();
            Intent startServiceIntent = new Intent(activity.context,
                    GroupService.class);
            activity.startService(startServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 跟新用户名
        EMChatManager.getInstance().updateCurrentUserNick(DFApplication.account);

        Intent firstIntent = new Intent(activity.context,
                UpdateFriendsService.class);
        activity.startService(firstIntent);
        Intent intent = new Intent();
        String name = activity.user.getName();
        // An empty name sends the user to profile setup: roleType "1" goes to FirstDoctor1Activity
        // and any other value to FirstPatientActivity. A filled-in name goes straight to
        // MainActivity.
        if (name == null || name.equals("") || TextUtils.isEmpty(name)) {
            if (activity.user.getRoleType().equals("1")) {
                // 医生
                intent.setClass(activity.context, FirstDoctor1Activity.class);
            } else {
                intent.setClass(activity.context, FirstPatientActivity.class);
            }
        } else {
            intent = new Intent(activity.context, MainActivity.class);
        }
        // roleType is passed on to whichever screen was chosen above.
        intent.putExtra("UserType_key", activity.roleType);
        activity.startActivity(intent);
        activity.finish();
        // Called after startActivity and finish so the zoom animations apply to this screen
        // switch.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, final String message) {
        // The error work runs on the main thread because it touches passwordEdit and shows a
        // Toast.
        activity.runOnUiThread(new LoginErrorRunnable(this, message));
    }
}
