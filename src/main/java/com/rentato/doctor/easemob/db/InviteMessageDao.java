/*
 * Reads and writes friend and group invite records in the new_friends_msgs table through the
 * shared DemoDbHelper, with every method synchronized on the instance. Status is stored as the
 * enum ordinal and time as a decimal string. getMessagesList reverses both conversions, so writing
 * and reading must stay in step.
 */
package com.rentato.doctor.easemob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentato.doctor.db.DemoDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请与通知的存取，表 new_friends_msgs（DemoDbHelper 建立，按当前账号分库）。
 */
public class InviteMessageDao {
    private static final String TABLE = "new_friends_msgs";
    private DemoDbHelper dbHelper;

    public InviteMessageDao(Context context) {
        dbHelper = DemoDbHelper.getInstance(context);
    }

    /**
     * 保存一条申请，返回并写回新行的 id
     */
    public synchronized int saveMessage(InviteMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("reason", message.getReason());
        values.put("time", String.valueOf(message.getTime()));
        // Stored by ordinal, so reordering InviteMessageStatus would change what saved rows mean;
        // a null status throws here before anything is written.
        values.put("status", message.getStatus().ordinal());
        // The row id is narrowed to int; on failure insert returns -1, which is then set on the
        // message and returned.
        int id = (int) db.insert(TABLE, null, values);
        message.setId(id);
        return id;
    }

    public synchronized void updateMessage(int msgId, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // values maps column names to new values; an id with no row updates nothing.
        db.update(TABLE, values, "id = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * 全部申请，新的在前
     */
    public synchronized List<InviteMessage> getMessagesList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        // Highest id first, so the most recently inserted record comes first.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE + " ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setFrom(cursor.getString(cursor.getColumnIndex("username")));
            msg.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
            msg.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
            msg.setReason(cursor.getString(cursor.getColumnIndex("reason")));
            // time was saved as a string and is parsed back; a non-numeric value throws.
            msg.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
            // A stored ordinal outside the enum's range throws.
            msg.setStatus(InviteMessageStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    /**
     * 删除来自该用户的全部申请
     */
    public synchronized void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row from this sender, including group records.
        db.delete(TABLE, "username = ?", new String[]{from});
    }
}
