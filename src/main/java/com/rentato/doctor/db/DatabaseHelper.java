/*
 * Opens the app's SQLite database under one fixed file name and schema version 12. On a fresh
 * install it creates the user, friends, new-message and four dynamic tables. When an older version
 * is found, onUpgrade applies each pending step in order. Each constructor passes the class's
 * fixed name and version to SQLiteOpenHelper.
 */
package com.rentato.doctor.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentato.doctor.config.DatabaseSchema;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "doctor_friend.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version, so
	 * each new step needs its own version guard there.
	 */
	private static final int DATABASE_VERSION = 12;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler){
		super(context, DATABASE_NAME, null, DATABASE_VERSION, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A semicolon is added to each schema string before it is executed.
		db.execSQL(DatabaseSchema.createUserBasicInfoTableSql() + ";");
		db.execSQL(DatabaseSchema.createFriendsWithIdTableSql() + ";");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicZixun") + ";");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicOwn") + ";");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicDoctor") + ";");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicSicker") + ";");
		db.execSQL(DatabaseSchema.createNewMsgTableSql()+";");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps add up: from version 3, all three blocks run; from version 10, only the dynamic
		// rebuild runs. Dropped tables lose their stored rows.
		if (oldVersion < 4) {
			db.execSQL("DROP TABLE IF EXISTS UserBasicInfo");
			db.execSQL(DatabaseSchema.createUserBasicInfoTableSql() + ";");

			db.execSQL("DROP TABLE IF EXISTS FriendsWithId");
			db.execSQL(DatabaseSchema.createFriendsWithIdTableSql() + ";");
		}

		if (oldVersion < 10) {
			// The new-message table is created without a prior drop, so this step relies on that
			// table being absent below version 10.
			createSchemaTable(db);
		}

		if (oldVersion < 12) {
			rebuildDynamicTables(db);
		}
	}

	private void createSchemaTable(SQLiteDatabase db) {
		db.execSQL(DatabaseSchema.createNewMsgTableSql() + ";");
	}

	/**
	 * Drops and recreates the same four dynamic tables that onCreate builds, so cached dynamic
	 * rows are discarded.
	 */
	private void rebuildDynamicTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS DynamicZixun");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicZixun") + ";");
		db.execSQL("DROP TABLE IF EXISTS DynamicOwn");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicOwn") + ";");
		db.execSQL("DROP TABLE IF EXISTS DynamicDoctor");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicDoctor") + ";");
		db.execSQL("DROP TABLE IF EXISTS DynamicSicker");
		db.execSQL(DatabaseSchema.createDynamicTableSql("DynamicSicker") + ";");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
