/*
 * Eagerly created singleton that passes on the account name saved by EaseMobHelper, read fresh on
 * each call.
 */
package com.rentato.doctor.easemob.helper;

/**
 * 当前登录的环信账号，供按账号分库的 DemoDbHelper 取库名。
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public String getCurrentUsername() {
        return EaseMobHelper.getInstance().getUsername();
    }
}
