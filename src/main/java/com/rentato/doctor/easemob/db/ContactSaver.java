/*
 * Stores chat contacts in the uers table of the database that DemoDbHelper opens, one row per
 * username with an optional nickname. Every method is synchronized on the instance and asks the
 * helper for the database on each call. getContactList turns the rows back into User objects keyed
 * by username.
 */
package com.rentato.doctor.easemob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentato.doctor.db.DemoDbHelper;
import com.rentato.doctor.easemob.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天联系人的存取，表 uers（DemoDbHelper 建立，按当前账号分库）。
 */
public class ContactSaver {
    private static final String TABLE = "uers";
    private DemoDbHelper dbHelper;

    public ContactSaver(Context context) {
        dbHelper = DemoDbHelper.getInstance(context);
    }

    /**
     * 用这份列表替换表里的全部联系人
     */
    public synchronized void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and all inserts commit together. If any replace throws, endTransaction runs
        // without setTransactionSuccessful, the changes roll back and the old list stays.
        db.beginTransaction();
        try {
            // An empty list leaves the table empty.
            db.delete(TABLE, null, null);
            for (User user : contactList) {
                db.replace(TABLE, null, toValues(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void saveContact(User user) {
        // Writes outside a transaction; a user without a nick writes only the username.
        dbHelper.getWritableDatabase().replace(TABLE, null, toValues(user));
    }

    public synchronized void removeContact(String username) {
        dbHelper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    /**
     * 按用户名取出全部联系人，首字母按昵称或用户名重新计算
     */
    public synchronized Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<String, User>();
        // Every row is read; if a username appeared twice, the map would keep the last one read.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE, null);
        while (cursor.moveToNext()) {
            User user = new User();
            user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
            // Only username and nick are read back; the header is computed from them, and other
            // User fields stay at their defaults.
            User.setUserHeader(user.getUsername(), user);
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    private ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        if (user.getNick() != null)
            values.put("nick", user.getNick());
        return values;
    }
}
