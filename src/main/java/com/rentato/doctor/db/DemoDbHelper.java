/*
 * Opens a per-account SQLite database named after the current username plus "_demo.db", creating a
 * users table and a friend/group request table on first open. getInstance hands out one shared
 * instance, and release() closes its database and drops that instance. The next getInstance then
 * builds a fresh helper, which takes the name of whoever is signed in at that moment.
 */
package com.rentato.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentato.doctor.easemob.helper.AccountManager;

/**
 * Demo模式 数据库。使用数据库名： username_demo.db
 */
public class DemoDbHelper extends SQLiteOpenHelper{

    private static final int version = 1;
    private static DemoDbHelper instance;
    
    // 表定义
    private static final String usersTableSql = "CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY);";
    private static final String friendsMsgTableSql = "CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";
    
    private DemoDbHelper(Context context) {
        // The file name is fixed when the helper is built, so a later change of account has no
        // effect until release() clears the instance.
        super(context, dbName(), null, version);
    }

    /**
     * 自调用内部单例
     */
    public static DemoDbHelper getInstance(Context context) {
        // The application context is stored, so the shared helper keeps no reference to the
        // caller's Activity.
        if (instance == null)
            instance = new DemoDbHelper(context.getApplicationContext());
        return instance;
    }
    
    /**
     * 根据当前用户，得到数据库名称
     */
    private static String dbName() {
        String username = AccountManager.getInstance().getCurrentUsername();
        return username + "_demo.db";
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(usersTableSql);
        db.execSQL(friendsMsgTableSql);
    }

    /**
     * The schema is at version 1 and this method defines no upgrade steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 资源释放
     */
    public void release() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
    
}
