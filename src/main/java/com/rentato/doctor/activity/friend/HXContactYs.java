/*
 * Lists chat users whose usernames are six characters or fewer, with two pinned entries at the
 * top. Each user is named and given an index letter from the local friend database. initView, and
 * onResume when needsRefresh is true, call loadContacts, bind a new ContactAdapter and save the
 * real-contact count. A receiver registered once in onResume does the same on every new-user
 * broadcast. The shared DFApplication user map is read here, and seeded here when it is empty.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.HanziToPinyin;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.adapter.ContactAdapter;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.easemob.widget.Sidebar;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class HXContactYs extends BaseActivity {

	List contacts;
	ContactAdapter contactAdapter;
	ListView contactList;
	
	Sidebar sidebar;
	
	private static final int NEW_CONTACT_REQUEST = 0x701;
	
	private DatabaseDao friendDao;
	private HXContactYs$NewUserReceiver newUserReceiver;
	public static TextView titleView;
	
	/**
	 * Number of pinned rows that loadContacts inserts at positions 0 and 1. It is subtracted from
	 * contacts.size() for the stored count, so 4 rows give 2.
	 */
	int headerCount = 2;
	
	/**
	 * Read only in onResume. While it is false, resuming keeps the current list.
	 */
	boolean needsRefresh = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_group_pick_contacts);
		
		// context, prefs and friendDao must all be assigned before loadContacts, which queries
		// friendDao, and before the preference write below.
		context = this;
		prefs = PrefsHelper.getDefault(context);
		friendDao = new DatabaseDao(context);

		contactList = (ListView) findViewById(R.id.list);

		contacts = new ArrayList();
		loadContacts();
		contactAdapter = new ContactAdapter(context, R.layout.row_contact, contacts, sidebar);
		contactList.setAdapter(contactAdapter);
		
		((Sidebar) findViewById(R.id.sidebar)).setListView(contactList);
		// Saves the count of real contacts, without the two pinned rows, under doctorFriendsNum.
		prefs.putInt2("doctorFriendsNum", contacts.size() - headerCount);
		
		contactList.setOnItemClickListener(new HXContactYsItemClickListener(this));
		registerForContextMenu(contactList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 刷新列表
	 */
	final void loadContacts() {
		// Users are collected here first and replace contacts only after the scan. An exception
		// part-way through therefore still installs the users gathered up to that point.
		List arrayList = new ArrayList();
		Map<String, User> usersMap = DFApplication.getInstance().getUserInfoMap();
		// A null or empty map takes the else branch. That branch seeds only the two pinned
		// pseudo-users and does not clear the existing list.
		if (usersMap != null && usersMap.size() != 0) {
			try {
				Set<String> keySet = usersMap.keySet();
				for (String key : keySet) {
					// The pinned pseudo-users are left out here and inserted at fixed positions
					// after sorting.
					if (!key.equals("item_new_friends")
							&& !key.equals("item_groups")) {
						User user = usersMap.get(key);
						// Usernames longer than six characters are skipped here; HXContactHz lists
						// those. For example, a 6-character username is kept and a 7-character one
						// is skipped.
						if (user.getUsername().length() > 6)
							continue;
						DoctorInfo infosInHXUser = friendDao.getFriendByYpId(user.getUsername());
						// With no local friend record, the username becomes the nick and eid is
						// cleared. With a record, the stored name and image path are used instead.
						if (infosInHXUser == null) {
							user.setNick(user.getUsername());
							try {
								// The index letter comes from the first character of the name:
								// HanziToPinyin converts it, and the first letter of the first
								// token's target is upper-cased in the default locale. Any
								// exception, such as substring(0, 1) on an empty name, gives "#"
								// instead.
								user.setHeader(HanziToPinyin.getInstance().get(user.getUsername().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase(Locale.getDefault()));
							} catch (Exception e) {
								user.setHeader("#");
							}
							user.setEid(null);
						} else {
							user.setNick(infosInHXUser.getName());
							try {
								user.setHeader(HanziToPinyin.getInstance().get(infosInHXUser.getName().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase(Locale.getDefault()));
							} catch (Exception e) {
								user.setHeader("#");
							}
							user.setEid(infosInHXUser.getPersonImagePath());
						}
						arrayList.add(user);
					}
				}
			} catch (Exception e) {
			}
			contacts.clear();
			contacts.addAll(arrayList);
			// Sorting happens before the pinned rows are inserted, so the comparator never moves
			// them.
			Collections.sort(contacts, new HXContactYsComparator(this));
		} else {
			usersMap = new HashMap();
			User newFriends = new User();
			newFriends.setUsername("item_new_friends");
			newFriends.setNick("申请与通知");
			newFriends.setHeader("");
			usersMap.put("item_new_friends", newFriends);
			// 添加"群聊"
			User groupUser = new User();
			groupUser.setUsername("item_groups");
			groupUser.setNick("群聊");
			groupUser.setHeader("");
			usersMap.put("item_groups", groupUser);
			DFApplication.getInstance().setUserInfoMap(usersMap);
		}
		// 添加"申请与通知"和"群聊"
		contacts.add(0, usersMap.get("item_new_friends"));
		contacts.add(1, usersMap.get("item_groups"));		
	}
	
	public void refreshContacts() {
		try {
			// Runs the refresh through HXContactYsRefresher on the UI thread, so callers on other
			// threads can use it.
			runOnUiThread(new HXContactYsRefresher(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewClick(View v) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the list is reloaded, the adapter is replaced and the doctorFriendsNum count is
		// saved again.
		if (needsRefresh) {
			loadContacts();
			contactAdapter = new ContactAdapter(context, R.layout.row_contact, contacts, sidebar);
			contactList.setAdapter(contactAdapter);
			prefs.putInt2("doctorFriendsNum", contacts.size() - headerCount);
		}
		// The null check keeps the receiver registered only once across repeated resumes;
		// onDestroy unregisters it.
		if (newUserReceiver == null) {
			newUserReceiver = new HXContactYs$NewUserReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.newuser");
			registerReceiver(newUserReceiver, filter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event goes to CommonUtils.handleBackPress and is consumed.
		// Held-key repeats and other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CommonUtils.handleBackPress(context);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(newUserReceiver);
	}
}
