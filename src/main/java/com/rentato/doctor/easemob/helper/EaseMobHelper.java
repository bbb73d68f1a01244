/*
 * Holds the chat SDK's one-time setup and the current account. init captures the application
 * context in a static field that also backs the preferences for username and password, so init
 * must run before any getter, setter or logout. The contact map is cached in memory, loaded lazily
 * through ContactSaver, and cleared on logout together with the password and the database helper.
 */
package com.rentato.doctor.easemob.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.rentato.doctor.db.DemoDbHelper;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.easemob.domain.User;

import java.util.Map;

/**
 * 环信的初始化与当前账号：账号和密码存在 SharedPreferences 里，联系人表在当前账号的库里（ContactSaver）。
 */
public class EaseMobHelper {
    private static final String PREFS_NAME = "easemob_account";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "pwd";
    private static EaseMobHelper instance;

    /**
     * Static, so the once-per-process check in init holds across instances.
     */
    private static Context appContext;
    private Map<String, User> userInfoMap;

    /**
     * Each new instance replaces the one that getInstance returns.
     */
    public EaseMobHelper() {
        instance = this;
    }

    /**
     * 最近创建的那个实例；账号存在 SharedPreferences 里，任一实例 init 过后各实例读到的相同
     */
    public static EaseMobHelper getInstance() {
        return instance;
    }

    /**
     * 每个应用进程只初始化一次 SDK：之后的登录、注册界面再调用时不再重置已登录的账号和监听
     */
    public void init(Context context) {
        // A reference comparison with the one application context of the process, so only the
        // first call does any work.
        if (appContext == context.getApplicationContext())
            return;
        appContext = context.getApplicationContext();
        EMChat.getInstance().init(appContext);
    }

    /**
     * 环信已有登录的账号（init 时 SDK 会把上次登录的账号登回来），可自动登录
     */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /**
     * 内存里没有时从当前账号的联系人表读出
     */
    public Map<String, User> getUserInfoMap() {
        // Not loaded while no username is saved, in which case null is returned.
        if (userInfoMap == null && getUsername() != null) {
            userInfoMap = new ContactSaver(appContext).getContactList();
        }
        return userInfoMap;
    }

    public void setUserInfoMap(Map<String, User> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public String getUsername() {
        return prefs().getString(KEY_USERNAME, null);
    }

    public void setUsername(String username) {
        // commit writes synchronously, so the value is saved before the call returns.
        prefs().edit().putString(KEY_USERNAME, username).commit();
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, null);
    }

    public void setPassword(String password) {
        prefs().edit().putString(KEY_PASSWORD, password).commit();
    }

    /**
     * 退出环信并清掉密码、内存里的联系人和当前账号的库；callback 可为 null
     */
    public void logout(EMCallBack callback) {
        EMChatManager.getInstance().logout();
        // Only the password is cleared; the username stays.
        setPassword(null);
        userInfoMap = null;
        DemoDbHelper.getInstance(appContext).release();
        if (callback != null) {
            // onSuccess is called right after logout and on the same thread; onError is never
            // called here.
            callback.onSuccess();
        }
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
