/*
 * Receives the chat SDK's login result after LoginResultHandler has accepted the server login and
 * called attemptLogin. On success it records the credentials in DFApplication, loads local groups,
 * conversations and contacts, and builds the in-memory and database contact list with two fixed
 * entries. It then starts the group and friend services, logs timing and opens either MainActivity
 * or a profile-setup screen. On error it hands the message to LoginFailedNotifier on the UI
 * thread. Both paths first check the activity's loggingIn flag, so an attempt cancelled through
 * LoginCancelListener neither navigates nor shows an error.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.serivice.GroupService;
import com.rentato.doctor.serivice.UpdateFriendsService;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.geoffery.libaray.utils.LogUtil;

class LoginCallback implements EMCallBack {
    private final ProgressDialog progressDialog;
    private final String password;

    /**
     * Package-visible so the Runnables this callback posts can reach the activity through it.
     */
    final LoginActivity activity;

    LoginCallback(LoginActivity activity, String password, ProgressDialog progressDialog) {
        this.activity = activity;
        this.password = password;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        if (!activity.loggingIn)
            return;

        String currentUsername = activity.userInfo.getYpId();
        DFApplication.getInstance().setUsername(currentUsername);
        DFApplication.getInstance().setPassword(password);

        // The dialog and the button text are widgets, so this update is posted to the UI thread
        // rather than changed here.
        activity.runOnUiThread(new LoginProgressUpdater(this, progressDialog));

        // Any failure while loading or saving contacts is only printed. The code after the catch
        // still dismisses the dialog and navigates, so a broken contact sync does not block login.
        try {
            // ** 加载所有本地群和会话
            EMGroupManager.getInstance().loadAllGroups();    //加载所有的群
            EMChatManager.getInstance().loadAllConversations();      //加载所有的会话

            //处理好友和群组
            List<String> usernames = EMContactManager.getInstance().getContactUserNames();    //获取好友用户
            Map<String, User> userlist = new HashMap<>();
            // Each contact username becomes a User keyed by that name, with its header computed by
            // User.setUserHeader.
            for(String userName : usernames) {
                User user = new User();
                user.setUsername(userName);
                User.setUserHeader(userName, user);
                userlist.put(userName, user);
            }

            // 添加"申请与通知"
            User newFriends = new User();
            newFriends.setUsername("item_new_friends");     //申请与通知
            String strChat = activity.getResources().getString(R.string.Application_and_notify);
            newFriends.setNick(strChat);
            newFriends.setHeader("");
            // The "item_new_friends" and "item_groups" keys are put after the contacts, so these
            // entries take the place of any contact with the same name.
            userlist.put("item_new_friends", newFriends);
            // 添加"群聊"
            User groupUser = new User();
            String strGroup = activity.getResources().getString(R.string.group_chat);
            groupUser.setUsername("item_groups");        //群聊
            groupUser.setNick(strGroup);
            groupUser.setHeader("");
            userlist.put("item_groups", groupUser);

            //保存用户列表到内存
            DFApplication.getInstance().setUserInfoMap(userlist);

            //保存数据到数据库
            ContactSaver contactSaver = new ContactSaver(activity.context);
            // The saved list is built from the map's values, so it holds one entry per distinct
            // key, including the two fixed items.
            contactSaver.saveContactList(new ArrayList<>(userlist.values()));

            //更新账户昵称
            if (!TextUtils.isEmpty(activity.userNick)) {
                EMChatManager.getInstance().updateCurrentUserNick(activity.userNick);
            }

            // 从服务器获取群聊
            EMGroupManager.getInstance().getGroupsFromServer();
            Intent intent1 = new Intent(activity.context, GroupService.class);
            activity.startService(intent1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //更新当前用户的昵称
        EMChatManager.getInstance().updateCurrentUserNick(DFApplication.account);

        //取消dialog
        if (!activity.isFinishing()) {
            progressDialog.dismiss();
        }

        activity.startService(new Intent(activity.context, UpdateFriendsService.class));

        //界面跳转
        Intent intent = new Intent();
        String name = activity.userInfo.getName();
        // A null or empty name means the profile is incomplete. In that case the login account and
        // password are kept as tmp_User and tmp_Pwd, and the user is routed by roleType: "1" goes
        // to the doctor setup screen and anything else to the patient one.
        if (name != null && !name.equals("") && !TextUtils.isEmpty(name)) {
            intent = new Intent(activity.context, MainActivity.class);
            intent.putExtra("isInitUser", false);
        } else {
            //资料页面以tmp_User、tmp_Pwd登录
            activity.preferences.putString("tmp_User", activity.username);
            activity.preferences.putString("tmp_Pwd", activity.password);
            if (activity.userInfo.getRoleType().equals("1")) {//1医生2患者
                intent.setClass(activity.context, FirstDoctor1Activity.class);
            } else {
                intent.setClass(activity.context, FirstPatientActivity.class);
            }
        }

        //日志，计时
        activity.chatLoginEndTime = System.currentTimeMillis();
        LogUtil.log("环信登录结束:" + activity.dateFormat.format(new Date(activity.chatLoginEndTime)));
        activity.nowTime = System.currentTimeMillis();
        // For example, with chatLoginStartTime 1000 and nowTime 1800 this logs 800 ms for the chat
        // login. The next line reuses elapsedTime for the span since startTime.
        activity.elapsedTime = (activity.nowTime - activity.chatLoginStartTime);
        LogUtil.log("登录环信耗时:" + activity.elapsedTime + " ms");
        activity.elapsedTime = (activity.nowTime - activity.startTime);
        LogUtil.log("总耗时:" + activity.elapsedTime + " ms");

        intent.putExtra("UserType_key", activity.userType);
        activity.startActivity(intent);
        // finish comes after startActivity, and the zoom transition is set after both so it
        // animates the switch to the new screen.
        activity.finish();

        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        if (!activity.loggingIn)
            return;

        // Only the message text is passed on; the error code is not used.
        activity.runOnUiThread(new LoginFailedNotifier(this, progressDialog, message));
    }
}
