package com.rentato.doctor.easemob.domain;

import android.text.TextUtils;

import com.easemob.chat.EMContact;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 聊天联系人：环信账号（username，即 ypId）、昵称、头像地址（eid），
 * 以及通讯录用的首字母（header）和未读数。
 */
public class User extends EMContact {
    private String header;
    private int unreadMsgCount;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    /**
     * 通讯录排序用：首字母在前，再按显示名
     */
    public String getSortKey() {
        return header + (getNick() != null ? getNick() : getUsername());
    }

    /**
     * 按昵称（没有时按用户名）的第一个字算出首字母："item_new_friends" 为空，数字和非字母为 "#"。
     */
    public static void setUserHeader(String username, User user) {
        String name = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username;
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(name.charAt(0))) {
            user.setHeader("#");
        } else {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
            String letter = tokens.get(0).target.substring(0, 1).toUpperCase(Locale.getDefault());
            char first = letter.toLowerCase(Locale.getDefault()).charAt(0);
            user.setHeader(first < 'a' || first > 'z' ? "#" : letter);
        }
    }
}
