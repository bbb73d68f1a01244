/*
 * Keeps a local SQLite cache of several kinds of data: contact rows in FriendsWithId, the
 * signed-in user's profile in UserBasicInfo, feed posts in Dynamic tables whose names the caller
 * passes in, and notification rows in NewMsg. Each save method builds ContentValues from a model
 * object. It then runs a COUNT(*) on the row's key columns and either inserts or updates. Each
 * read method walks a cursor back into new model objects. Some methods use the db field opened in
 * the constructor and others reopen through the static helper, so all of them need the constructor
 * to have run first.
 */
package com.rentato.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rentato.doctor.model.Article;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.easemob.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDao {
	/**
	 * Static, so each new DatabaseDao replaces the helper for every instance; methods that call
	 * helper.getWritableDatabase() go through whichever helper was built last.
	 */
	private static DatabaseHelper helper;
	private SQLiteDatabase db;

	public DatabaseDao(Context context) {
		helper = new DatabaseHelper(context);
		// This handle serves the read, count and update methods; getFriends, getFriendUsers,
		// getDynamics, both page methods, getOwnDynamics and getNewMessages check db.isOpen() and
		// return an empty list after close(), while the others use it without that check.
		db = helper.getWritableDatabase();
	}

	//关闭数据库
	public void close() {
		db.close();
	}

	/******************************* 聊天头像 （联系人）相关 ***********************************/
	//更新 联系人数据
	public void saveFriends(List<DoctorInfo> friends) {
		// Wrapping every row in one transaction means the whole list is committed together when
		// endTransaction runs after setTransactionSuccessful; an empty list commits nothing.
		SQLiteDatabase db = helper.getWritableDatabase();
		//开始数据库事务
		db.beginTransaction();

		for (DoctorInfo friend : friends) {
			ContentValues values = new ContentValues();
			values.put("[ypId]", friend.getYpId());
			values.put("[personImagePath]", friend.getPersonImagePath());
			values.put("[friendYpId]", friend.getFriendYpId());
			values.put("[name]", friend.getName());
			values.put("[hostpitalName]", friend.getHospitalName());
			values.put("[roleType]", friend.getRoleType());
			// A row is identified by the pair (ypId, friendYpId): saving owner A with friend B
			// twice finds count 1 the second time and updates instead of adding a second row.
			String countSql = "SELECT COUNT(*) FROM FriendsWithId WHERE "
					+ "ypId=? AND friendYpId=?";
			String[] countArgs = new String[]{friend.getYpId(), friend.getFriendYpId()};
			Cursor cursor = db.rawQuery(countSql, countArgs);
			// COUNT(*) always yields exactly one row, so a single moveToNext positions the cursor
			// on it before getInt(0).
			cursor.moveToNext();
			int count = cursor.getInt(0);
			cursor.close();
			if (count == 0) {
				db.insert("FriendsWithId", null, values);
			} else {
				String whereClause = "ypId=? AND friendYpId=?";
				// An update only writes the six columns put above, so profile columns stored
				// earlier by saveFriend for the same pair are left as they were.
				db.update("FriendsWithId", values,whereClause, countArgs);
			}
		}
		//设置事务处理成功，不设置会自动回滚不提交
		db.setTransactionSuccessful();
		//结束事务
		db.endTransaction();
	}

	/**
	 * Treats UserBasicInfo as holding one user: the row count decides between insert and update,
	 * and the update always targets _id 1, the same row getUserInfo reads.
	 */
	public void saveUserInfo(DoctorInfo user) {
		SQLiteDatabase db = helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("[ypId]", user.getYpId());
		values.put("[sex]", user.getSex());
		values.put("[jingWeiDu]", user.getJingWeiDu());
		values.put("[schoolName]", user.getSchoolName());
		values.put("[workCardImage]", user.getWorkCardImage());
		values.put("[intermediateImage]", user.getIntermediateImage());
		values.put("[positionId]", user.getPositionId());

		values.put("[age]", user.getAge());
		values.put("[keshi]", user.getKeshi());
		values.put("[authType]", user.getAuthType());
		values.put("[authLv]", user.getAuthLv());
		values.put("[advancedImage]", user.getAdvancedImage());
		values.put("[title]", user.getTitle());
		values.put("[describe]", user.getDescribe());
		values.put("[skills]", user.getSkills());
		values.put("[to]", user.getTo());
		values.put("[personImagePath]", user.getPersonImagePath());
		values.put("[updateTime]", user.getUpdateTime());
		values.put("[name]", user.getName());
		values.put("[hostpitalName]", user.getHospitalName());
		values.put("[roleType]", user.getRoleType());
		values.put("[del]", user.getDel());
		values.put("[from]", user.getFrom());
		values.put("[allergyDrug]", user.getAllergyDrug());

		// Counts every row with no key, so any existing row, whatever its ypId, turns this save
		// into an update of _id 1.
		String countSql = "SELECT COUNT(*) FROM UserBasicInfo";
		Cursor cursor = db.rawQuery(countSql, null);
		cursor.moveToNext();
		int count = cursor.getInt(0);
		cursor.close();
		// A SQLException from the write is logged and swallowed, so the method returns normally
		// and the caller gets no sign that nothing was stored.
		try {
			if (count == 0) {
				db.insert("UserBasicInfo", null, values);
			} else {
				String whereClause = "_id=?";
				String[] whereArgs = {"1"};
				db.update("UserBasicInfo", values, whereClause, whereArgs);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i("err", "update failed");
		}
	}

	//从数据库读取用户基本信息
	public DoctorInfo getUserInfo() {
		// Stays null when no row has _id 1, so callers must handle a null user before the first
		// saveUserInfo.
		DoctorInfo user = null;
		Cursor cursor = db.rawQuery("SELECT * FROM UserBasicInfo WHERE _id = ?", new String[]{"1"});
		while (cursor.moveToNext()) {
			user = new DoctorInfo();
			user.setYpId(cursor.getString(cursor.getColumnIndex("ypId")));
			user.setSex( cursor.getString(cursor.getColumnIndex( "sex")));
			user.setJingWeiDu(cursor.getString(cursor.getColumnIndex("jingWeiDu")));
			user.setSchoolName(cursor.getString(cursor.getColumnIndex("schoolName")));
			user.setWorkCardImage(cursor.getString(cursor.getColumnIndex("workCardImage")));
			user.setIntermediateImage(cursor.getString(cursor.getColumnIndex("intermediateImage")));
			user.setPositionId(cursor.getString(cursor.getColumnIndex("positionId")));

			user.setAge( cursor.getString(cursor.getColumnIndex( "age")));
			user.setKeshi(cursor.getString(cursor.getColumnIndex("keshi")));
			user.setAuthType(cursor.getString(cursor.getColumnIndex("authType")));
			user.setAuthLv(cursor.getString(cursor.getColumnIndex("authLv")));
			user.setAdvancedImage(cursor.getString(cursor.getColumnIndex("advancedImage")));
			user.setTitle(cursor.getString(cursor.getColumnIndex("title")));

			user.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
			user.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			user.setTo(cursor.getString(cursor.getColumnIndex("to")));
			user.setPersonImagePath(cursor.getString(cursor.getColumnIndex("personImagePath")));

			user.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			user.setName(cursor.getString(cursor.getColumnIndex("name")));
			user.setHospitalName(cursor.getString(cursor.getColumnIndex("hostpitalName")));
			user.setRoleType(cursor.getString(cursor.getColumnIndex("roleType")));
			user.setDel(cursor.getString(cursor.getColumnIndex("del")));
			user.setFrom(cursor.getString(cursor.getColumnIndex("from")));
			user.setAllergyDrug(cursor.getString(cursor.getColumnIndex("allergyDrug")));
		}
		cursor.close();
		return user;
	}

	//获取联系人数据 , 与，本人ypID有关
	public List<DoctorInfo> getFriends(String ypID) {
		List<DoctorInfo> doctors = new ArrayList<DoctorInfo>();
		// Skipping the query on a closed database returns an empty list rather than throwing.
		if (db.isOpen()) {
			// Only the contacts owned by the given ypID are returned, and only the six columns
			// that saveFriends writes are read back.
			Cursor cursor = db.rawQuery("SELECT * FROM FriendsWithId WHERE ypId = ?", new String[]{ypID});
			while (cursor.moveToNext()) {
				DoctorInfo doctor = new DoctorInfo();
				// If reading the name fails, the contact still gets the fixed placeholder name and
				// the loop continues; hospitalName below falls back the same way.
				try {
					doctor.setName(cursor.getString(cursor.getColumnIndex("name")));
				} catch (Exception e) {
					doctor.setName("匿名用户");
					e.printStackTrace();
				}
				doctor.setYpId(cursor.getString(cursor.getColumnIndex("ypId")));
				doctor.setPersonImagePath(cursor.getString(cursor.getColumnIndex("personImagePath")));
				try {
					doctor.setHospitalName(cursor.getString(cursor.getColumnIndex("hostpitalName")));
				} catch (Exception e) {
					doctor.setHospitalName("医院");
					e.printStackTrace();
				}
				doctor.setRoleType(cursor.getString(cursor.getColumnIndex("roleType")));
				doctor.setFriendYpId(cursor.getString(cursor.getColumnIndex("friendYpId")));

				doctors.add(doctor);
			}
			cursor.close();
		}
		return doctors;
	}

	//返回指定账号 与，指定角色名 的联系人   Map集合
	public Map<String,User> getFriendUsers(String ypId,String _roleType) {
		// Keyed by friendYpId, so two rows for the same friend under different role rows collapse
		// into one entry, the later cursor row winning.
		Map<String,User> users = new HashMap<>();
		if (db.isOpen()) {
			// Filters on both the owner ypId and the exact roleType string; SQLite treats == as =.
			Cursor cursor = db.rawQuery("SELECT * FROM FriendsWithId WHERE ypId = ?and roleType==?",new String[]{ypId,_roleType});
			while (cursor.moveToNext()) {
				User user = new User();
				try {
					user.setNick(cursor.getString(cursor.getColumnIndex("name")));
				} catch (Exception e) {
					user.setNick("匿名用户");
				}
				// The eid field is filled with the stored personImagePath value.
				user.setEid(cursor.getString(cursor.getColumnIndex("personImagePath")));
				user.setUsername(cursor.getString(cursor.getColumnIndex("friendYpId")));
				// The map key is read back from the user object just filled with friendYpId.
				users.put(user.getUsername(),user);
			}
			cursor.close();
		}
		return users;
	}

	//返回指定YpID的联系人
	public DoctorInfo getFriendByYpId(String friendYpId){
		// Returns null when no row matches.
		DoctorInfo doctor = null;
		// Matches on friendYpId alone with no owner filter, so if several owners store the same
		// friend, the last row the cursor yields is returned.
		Cursor cursor = db.rawQuery("SELECT * FROM FriendsWithId WHERE friendYpId = ?", new String[]{friendYpId});
		while (cursor.moveToNext()) {
			doctor = new DoctorInfo();
			doctor.setYpId( cursor.getString(cursor.getColumnIndex( "ypId" )));
			doctor.setFriendYpId( cursor.getString(cursor.getColumnIndex( "friendYpId" )));
			doctor.setPersonImagePath( cursor.getString(cursor.getColumnIndex( "personImagePath" )));
			doctor.setName( cursor.getString(cursor.getColumnIndex( "name" )));
			doctor.setHospitalName( cursor.getString(cursor.getColumnIndex( "hostpitalName" )));
			doctor.setRoleType( cursor.getString(cursor.getColumnIndex( "roleType" )));

			// The profile columns from here on are written only by saveFriend; rows saved only
			// through saveFriends return whatever those columns hold by default.
			doctor.setSex( cursor.getString(cursor.getColumnIndex( "sex")));
			doctor.setJingWeiDu(cursor.getString(cursor.getColumnIndex("jingWeiDu")));
			doctor.setSchoolName(cursor.getString(cursor.getColumnIndex("schoolName")));
			doctor.setWorkCardImage(cursor.getString(cursor.getColumnIndex("workCardImage")));
			doctor.setIntermediateImage(cursor.getString(cursor.getColumnIndex("intermediateImage")));
			doctor.setPositionId(cursor.getString(cursor.getColumnIndex("positionId")));

			doctor.setAge( cursor.getString(cursor.getColumnIndex( "age")));
			doctor.setKeshi(cursor.getString(cursor.getColumnIndex("keshi")));
			doctor.setAuthType(cursor.getString(cursor.getColumnIndex("authType")));
			doctor.setAuthLv(cursor.getString(cursor.getColumnIndex("authLv")));
			doctor.setAdvancedImage(cursor.getString(cursor.getColumnIndex("advancedImage")));
			doctor.setTitle(cursor.getString(cursor.getColumnIndex("title")));

			doctor.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
			doctor.setTo(cursor.getString(cursor.getColumnIndex("to")));
			doctor.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			doctor.setDel(cursor.getString(cursor.getColumnIndex("del")));
			doctor.setFrom(cursor.getString(cursor.getColumnIndex("from")));
			doctor.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			doctor.setAllergyDrug(cursor.getString(cursor.getColumnIndex("allergyDrug")));
		}
		cursor.close();
		return doctor;
	}

	//添加或更新 联系人 的记录
	public void saveFriend(DoctorInfo friend) {
		// Same (ypId, friendYpId) insert-or-update as saveFriends but for one contact with the
		// full profile, using the db field and no transaction.
		ContentValues values = new ContentValues();
		values.put("[ypId]", friend.getYpId());
		values.put("[friendYpId]", friend.getFriendYpId());
		values.put("[personImagePath]", friend.getPersonImagePath());
		values.put("[name]", friend.getName());
		values.put("[hostpitalName]", friend.getHospitalName());
		values.put("[roleType]", friend.getRoleType());

		values.put("[sex]", friend.getSex());
		values.put("[jingWeiDu]", friend.getJingWeiDu());
		values.put("[schoolName]", friend.getSchoolName());
		values.put("[workCardImage]", friend.getWorkCardImage());
		values.put("[intermediateImage]", friend.getIntermediateImage());
		values.put("[positionId]", friend.getPositionId());

		values.put("[age]", friend.getAge());
		values.put("[keshi]", friend.getKeshi());
		values.put("[authType]", friend.getAuthType());
		values.put("[authLv]", friend.getAuthLv());
		values.put("[advancedImage]", friend.getAdvancedImage());
		values.put("[title]", friend.getTitle());

		values.put("[describe]", friend.getDescribe());
		values.put("[skills]", friend.getSkills());
		values.put("[to]", friend.getTo());
		values.put("[del]", friend.getDel());
		values.put("[from]", friend.getFrom());
		values.put("[updateTime]", friend.getUpdateTime());
		values.put("[allergyDrug]", friend.getAllergyDrug());

		String countSql = "SELECT COUNT(*) FROM FriendsWithId WHERE "
				+ "ypId=? AND friendYpId=?";
		String[] countArgs = {friend.getYpId(), friend.getFriendYpId()};
		// The same key pair is bound to the count query and, on update, reused as the where-clause
		// arguments.
		Cursor cursor = db.rawQuery(countSql, countArgs);
		cursor.moveToNext();
		int count = cursor.getInt(0);
		cursor.close();
		if (count == 0) {
			db.insert("FriendsWithId", null, values);
		} else {
			String whereClause = "ypId=? AND friendYpId=?";
			db.update("FriendsWithId", values,whereClause, countArgs);
		}
	}

	/******************************** 所有的对外动态相关 ****************************************/
	//保存动态到指定表，已存在则更新
	public void saveDynamics(List<Moment> dynamics, String tableName) {
		// tableName is concatenated into the SQL, so it must be an existing table with the
		// dynamicid, myypid and other columns used here.
		SQLiteDatabase db = helper.getWritableDatabase();
		//开始数据库事务
		db.beginTransaction();
		for (Moment moment : dynamics) {
			ContentValues values = new ContentValues();
			values.put("[dynamicid]", moment.getId());
			values.put("[ypId]", moment.getYpId());
			// Column mapping used by every dynamic read and write: myypid holds getSource(),
			// isShare holds getLabel(), and state holds getCommentCount().
			values.put("[myypid]", moment.getSource());
			values.put("[content]", moment.getContent());
			values.put("[title]", moment.getTitle());
			values.put("[updateTime]", moment.getUpdateTime());
			values.put("[imagePath]", moment.getImagePath());
			values.put("[isShare]", moment.getLabel());
			values.put("[category]", moment.getCategory());
			values.put("[state]", moment.getCommentCount());

			String countSql = "SELECT COUNT(*) FROM " + tableName + " WHERE dynamicid=? AND myypid=?";
			// A post is identified by (dynamicid, myypid); the int id is turned into a string so
			// it can be bound as a query argument.
			String[] countArgs = {String.valueOf(moment.getId()), moment.getSource()};
			Cursor cursor = db.rawQuery(countSql, countArgs);
			cursor.moveToNext();
			int count = cursor.getInt(0);
			cursor.close();
			if (count == 0) {
				db.insert(tableName, null, values);
			} else {
				String whereClause = "dynamicid=? AND myypid=?";
				db.update(tableName, values, whereClause, countArgs);
			}
		}
		//设置事务处理成功，不设置会自动回滚不提交
		db.setTransactionSuccessful();
		//结束事务
		db.endTransaction();
	}

	//获取指定表中的动态
	//按 myypid 查询，按 updateTime 降序排列
	public List<Moment> getDynamics(String myYpId,String tableName) {
		List<Moment> moments = new ArrayList<Moment>();
		if (db.isOpen()) {
			// Only rows saved for this myypid are returned, newest first by updateTime; the order
			// follows how SQLite compares the stored updateTime values.
			Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE myypid = ? ORDER BY updateTime DESC", new String[]{myYpId});
			while (cursor.moveToNext()) {
				Moment moment = new Moment();
				moment.setId(cursor.getInt(cursor.getColumnIndex("dynamicid")));
				moment.setYpId(cursor.getString(cursor.getColumnIndex("ypId")));
				moment.setSource(cursor.getString(cursor.getColumnIndex("myypid")));
				moment.setContent(cursor.getString(cursor.getColumnIndex("content")));
				moment.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				moment.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
				moment.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
				// The comment count comes back from the state column; isShare and category are not
				// read by this method.
				moment.setCommentCount(cursor.getInt(cursor.getColumnIndex("state")));
				moments.add(moment);
			}
			cursor.close();
		}
		return moments;
	}
	//获取指定表中的一页动态
	//按 myypid 查询，按 updateTime 降序排列
	//参数：表格名  条目展示数量Limit  查询定点offset
	public List<Moment> getDynamicsPage(String ypId,String tableName,int pageLimit,int pageNow){
		// Same filter and ordering as getDynamics, cut to one page.
		List<Moment> moments = new ArrayList<>();
		if (db.isOpen()) {
			// pageNow is a row offset, not a page number: pageLimit 10 with pageNow 20 returns
			// rows 21 to 30, so callers must multiply the page index themselves.
			String sql = "SELECT * FROM " + tableName + " WHERE myypid = ? ORDER BY updateTime DESC LIMIT " + pageLimit + " OFFSET " + pageNow;
			Cursor cursor = db.rawQuery(sql, new String[]{ypId});
			while (cursor.moveToNext()) {
				Moment moment = new Moment();
				moment.setId(cursor.getInt(cursor.getColumnIndex("dynamicid")));
				moment.setYpId(cursor.getString(cursor.getColumnIndex("ypId")));
				moment.setSource(cursor.getString(cursor.getColumnIndex("myypid")));
				moment.setContent(cursor.getString(cursor.getColumnIndex("content")));
				moment.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				moment.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
				moment.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
				moment.setCommentCount(cursor.getInt(cursor.getColumnIndex("state")));
				moments.add(moment);
			}
			cursor.close();
		}
		return moments;
	}
	//返回一页动态，按 category 过滤
	//参数：表格名  条目展示数量Limit  查询定点offset
	public List<Moment> getDynamicsPageByCategory(String ypId,String tableName,int pageLimit,int pageNow,String category){
		List<Moment> moments = new ArrayList<>();
		if (db.isOpen()) {
			// Adds an exact category match to the paged query; unlike the other page method, it
			// also reads category back into each moment.
			String sql = "SELECT * FROM " + tableName+ " WHERE myypid = ? "+"AND category"+"=?" + " ORDER BY updateTime DESC LIMIT " + pageLimit + " OFFSET " + pageNow;
			Cursor cursor = db.rawQuery(sql, new String[]{ypId,category});
			while (cursor.moveToNext()) {
				Moment moment = new Moment();
				moment.setId(cursor.getInt(cursor.getColumnIndex("dynamicid")));
				moment.setYpId(cursor.getString(cursor.getColumnIndex("ypId")));
				moment.setSource(cursor.getString(cursor.getColumnIndex("myypid")));
				moment.setContent(cursor.getString(cursor.getColumnIndex("content")));
				moment.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				moment.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
				moment.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
				moment.setCommentCount(cursor.getInt(cursor.getColumnIndex("state")));
				moment.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				moments.add(moment);
			}
			cursor.close();
		}
		return moments;
	}

	/**
	 * Gives the total row count for one myypid, which paging callers can compare against offsets.
	 */
	public int countDynamics(String ypId, String tableName) {
		String sql = "SELECT COUNT(*) FROM " + tableName + " WHERE myypid = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{ypId});
		cursor.moveToNext();
		return cursor.getInt(0);
	}
	public int countDynamicsByCategory(String ypId, String tableName ,String category) {
		String sql="";
		Cursor cursor = null;
		// An empty category means no category filter, so "" gives the same count as countDynamics;
		// a null category throws NullPointerException at equals.
		if(category.equals("")){
			sql = "SELECT COUNT(*) FROM " + tableName + " WHERE myypid = ?";
			cursor = db.rawQuery(sql, new String[]{ypId});
		}else{
			sql = "SELECT COUNT(*) FROM " + tableName + " WHERE myypid = ? AND category=?";
			cursor = db.rawQuery(sql, new String[]{ypId,category});
		}
		cursor.moveToNext();
		return cursor.getInt(0);
	}

	//获取用户自己 state=1 的动态
	public List<Moment> getOwnDynamics(String myYpId) {
		List<Moment> moments = new ArrayList<Moment>();
		if (db.isOpen()) {
			// Reads only DynamicOwn rows whose state is 1; because every returned row has the same
			// state, the order comes down to dynamicid descending.
			Cursor cursor = db.rawQuery("SELECT * FROM DynamicOwn WHERE myypid = ? AND state=1 ORDER BY state DESC, dynamicid DESC", new String[]{myYpId});
			while (cursor.moveToNext()) {
				Moment moment = new Moment();
				// The visibility field carries the row's _id, which updateDynamicState later uses
				// as its key.
				moment.setVisibility(cursor.getInt(cursor.getColumnIndex("_id")));
				moment.setId(cursor.getInt(cursor.getColumnIndex("dynamicid")));
				moment.setYpId(cursor.getString(cursor.getColumnIndex("ypId")));
				moment.setSource(cursor.getString(cursor.getColumnIndex("myypid")));
				moment.setContent(cursor.getString(cursor.getColumnIndex("content")));
				moment.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				moment.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
				moment.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
				// This is the only dynamic read that also restores the label from isShare.
				moment.setLabel(cursor.getString(cursor.getColumnIndex("isShare")));
				moment.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				moment.setCommentCount(cursor.getInt(cursor.getColumnIndex("state")));
				moments.add(moment);
			}
			cursor.close();
		}
		return moments;
	}

	//从指定表中删除一条动态
	public void deleteDynamic(Moment moment,String tableName) {
		// Deletes by the same (dynamicid, myypid) key saveDynamics uses; when no row matches,
		// nothing is removed.
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = "dynamicid=? AND myypid=?";
		String[] whereArgs = new String[] {String.valueOf(moment.getId()), moment.getSource()};
		db.delete(tableName,whereClause, whereArgs);
	}


	/******************************** 所有为了聊天需要的   消息、缓存 相关 ****************************************/

	//清除所有缓存
	public void clearAll() {
		// Empties the four dynamic tables and NewMsg; FriendsWithId and UserBasicInfo are kept.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("DynamicOwn",null,null);
		db.delete("DynamicDoctor",null,null);
		db.delete("DynamicSicker",null,null);
		db.delete("DynamicZixun",null,null);
		db.delete("NewMsg",null,null);
	}
	//清空消息缓存
	public void clearNewMessages() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("NewMsg",null,null);
	}

	//插入一条动态
	public void insertDynamic(Moment moment,String tableName) {
		// Inserts without the existence check saveDynamics performs, so calling it twice for one
		// post writes two rows unless the table's schema rejects the second.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("[dynamicid]", moment.getId());
		values.put("[ypId]", moment.getYpId());
		values.put("[myypid]", moment.getSource());
		values.put("[content]", moment.getContent());
		values.put("[title]", moment.getTitle());
		values.put("[updateTime]", moment.getUpdateTime());
		values.put("[imagePath]", moment.getImagePath());
		values.put("[isShare]", moment.getLabel());
		values.put("[category]", moment.getCategory());
		values.put("[state]", moment.getCommentCount());
		db.insert(tableName, null, values);
	}

	//更新本地Moment缓存
	public int updateDynamicState(Moment dynamic) {
		// Finds the DynamicOwn row by the _id carried in getVisibility(), as set by
		// getOwnDynamics, and rewrites its dynamicid and state (comment count).
		ContentValues values = new ContentValues();
		values.put("dynamicid", dynamic.getId());
		values.put("state", dynamic.getCommentCount());
		String whereClause = "_id=?";
		String[] whereArgs = {String.valueOf(dynamic.getVisibility())};
		// Returns the number of rows changed, 0 when that _id no longer exists.
		return db.update("DynamicOwn", values, whereClause, whereArgs);
	}

	/********************************** 消息缓存相关 ********************************/
	//保存消息，新消息为未读状态
	public void saveNewMessage(Article message) {
		// Article fields are reused as message slots: title holds byYpID, subtitle byYpHeadUrl,
		// url byYpName, icon authorYpID, summary dynamicid, content time, createTime comment and
		// updateTime type; getNewMessages reverses exactly this mapping.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("[byYpID]", message.getTitle());
		values.put("[byYpHeadUrl]", message.getSubtitle());
		values.put("[byYpName]", message.getUrl());
		values.put("[authorYpID]", message.getIcon());
		values.put("[dynamicid]", message.getSummary());
		values.put("[time]", message.getContent());
		values.put("[comment]", message.getCreateTime());
		values.put("[type]", message.getUpdateTime());
		// New messages start with state "0", the unread value that countUnreadMessages counts and
		// markMessageRead changes to "1".
		values.put("[state]", String.valueOf("0"));
		db.insert("NewMsg", null, values);
	}

	//获取消息缓存
	public List<Article> getNewMessages() {
		List<Article> messages = new ArrayList<>();
		if (db.isOpen()) {
			// Newest messages come first by descending _id.
			Cursor cursor = db.rawQuery("SELECT * FROM NewMsg ORDER BY _id DESC",null );
			while(cursor.moveToNext()){
				Article message = new Article();
				// sort carries the row _id so markMessageRead can find this row again, and remark
				// below carries the read state.
				message.setSort(cursor.getInt(cursor.getColumnIndex("_id")));
				message.setTitle(cursor.getString(cursor.getColumnIndex("byYpID")));
				message.setSubtitle(cursor.getString(cursor.getColumnIndex("byYpHeadUrl")));
				message.setUrl(cursor.getString(cursor.getColumnIndex("byYpName")));
				message.setIcon(cursor.getString(cursor.getColumnIndex("authorYpID")));
				message.setSummary(cursor.getString(cursor.getColumnIndex("dynamicid")));
				message.setContent(cursor.getString(cursor.getColumnIndex("time")));
				message.setCreateTime(cursor.getString(cursor.getColumnIndex("comment")));
				message.setUpdateTime(cursor.getString(cursor.getColumnIndex("type")));
				message.setRemark(cursor.getString(cursor.getColumnIndex("state")));
				messages.add(message);
			}
			cursor.close();
		}
		return messages;
	}

	//将消息标记为已读
	public int markMessageRead(Article article) {
		// Marks the NewMsg row whose _id came from getSort(); the returned count is 0 when no such
		// row exists.
		ContentValues values = new ContentValues();
		values.put("state", String.valueOf("1"));
		String whereClause = "_id=?";
		String[] whereArgs = {String.valueOf(article.getSort())};
		return db.update("NewMsg", values, whereClause, whereArgs);
	}

	//获取未读消息数量
	public int countUnreadMessages() {
		// Counts rows still in state 0, that is, messages saved but not yet marked read.
		String sql = "SELECT COUNT(*) FROM NewMsg WHERE state = 0";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		return cursor.getInt(0);
	}
}
