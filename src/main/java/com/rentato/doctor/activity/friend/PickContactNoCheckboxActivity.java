/*
 * Lets the user pick one contact from the shared user map and returns that contact's username as
 * the result. onCreate builds the list once: every user except the two pseudo-entries, sorted,
 * with a blank row added at position 0. Taps on an item call returnSelectedContact with the tapped
 * position.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;
import com.rentato.doctor.easemob.adapter.ContactAdapter;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.easemob.widget.Sidebar;
import com.rentato.doctor.widget.swipemenu_listview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 挑选联系人（点击旁边没有checkbox）
 * 
 */
public class PickContactNoCheckboxActivity extends BaseActivity {
	
	/**
	 * Row 0 is always the blank user; real contacts start at index 1.
	 */
	private List contacts;
	protected ContactAdapter contactAdapter;
	private SwipeMenuListView contactList;
	private Sidebar sidebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		contactList = (SwipeMenuListView) findViewById(R.id.list);

		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(contactList);
		contacts = new ArrayList();

		loadContacts();
		contactAdapter = new ContactAdapter(this, R.layout.row_contact, contacts, sidebar);
		contactList.setAdapter(contactAdapter);
		
		contactList.setOnItemClickListener(new PickContactItemClickListener(this));
	}

	/**
	 * A tap on position 0 does nothing and the screen stays open. Any other position returns that
	 * row's username with RESULT_OK and finishes; for example, tapping row 3 returns the third
	 * contact in sorted order.
	 */
	protected void returnSelectedContact(int groupPosition) {
		if (groupPosition != 0) {
			setResult(RESULT_OK, new Intent().putExtra("username", contactAdapter.getUser(groupPosition).getUsername()));
			finish();
		}		
	}

	@Override
	public void back(View view) {
		finish();
	}

	private void loadContacts() {
		// Clearing first makes a repeated call rebuild the list rather than add to it.
		contacts.clear();
		Map<String, User> users = DFApplication.getInstance().getUserInfoMap();
		Set<Entry<String, User>> entrySet = users.entrySet();
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry entry = (Entry) iterator.next();
			// The pseudo-entries item_new_friends and item_groups are never offered for picking.
			if (!((String) entry.getKey()).equals("item_new_friends")
					&& !((String) entry.getKey()).equals("item_groups")) {
				contacts.add((User) entry.getValue());
			}
		}
		// Sorting happens before the blank row is inserted, so the comparator never sees it and it
		// stays first.
		Collections.sort(contacts, new PickContactComparator(this));
		// row 0 is an invisible user with hx id "", which returnSelectedContact skips
		User invisibleUser = new User();
		invisibleUser.setUsername("");
		contacts.add(0, invisibleUser);
	}
}
