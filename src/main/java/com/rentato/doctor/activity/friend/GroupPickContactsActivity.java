/*
 * Lets the user tick contacts from the application's cached contact map and returns only the newly
 * chosen usernames to the caller. onCreate picks the mode from the "groupId" extra and gathers the
 * members already in that group. It builds a sorted contact list with a blank placeholder at row 0
 * and hands it to PickContactAdapter. save then turns the adapter's selected flags into a
 * "newmembers" string array result, leaving out anyone already in the group.
 */
package com.rentato.doctor.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.BaseActivity;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.easemob.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 创建群第一步,选人当群组An activity extend BaseActivity to pick some contacts into the new group or invite contacts to the group
 */
public class GroupPickContactsActivity extends BaseActivity implements View.OnClickListener{
	private ListView listView;
	protected boolean creatingNewGroup;
	/**
	 * Usernames already in the group; set to an empty list when no group is given, so
	 * getNewMembers can call contains without a null check.
	 */
	List existingMembers;
	/**
	 * Holds the per-row selected flags that getNewMembers reads when saving.
	 */
	PickContactAdapter adapter;
	boolean isSelectionChanged;
	private Context activityContext;
	private DatabaseDao userInfoHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_group_pick_contacts);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);  
	    TextView title = (TextView) findViewById(R.id.titleTxt);  
		title.setText("选择联系人");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView rightTxt = (TextView) findViewById(R.id.rightTxt);
		rightTxt.setText("保存");
		rightTxt.setOnClickListener(this);
		activityContext = this;
		userInfoHelper = new DatabaseDao(activityContext);
		// A missing "groupId" extra means a new group is being created, so there are no existing
		// members to exclude.
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null) {// create a new group
			creatingNewGroup = true;
		} else {// add members to existing group
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			existingMembers = group.getMembers();
		}
		// Covers both the create case and a group whose member list comes back null.
		if (existingMembers == null)
			existingMembers = new ArrayList();

		// skip the "new friends" and "groups" placeholder entries
		List alluser = new ArrayList();
		Map<String, User> allContacts = DFApplication.getInstance().getUserInfoMap();
		for (User user : allContacts.values()) {
			// Uses non-short-circuit &, so both comparisons always run; the result is the same as
			// with &&.
			if (!user.getUsername().equals("item_new_friends") & !user.getUsername().equals("item_groups") ) {
                // Writes the avatar path from the local database into the eid field of the User
                // objects held in the application's map, so those shared objects change in place.
                user.setEid(userInfoHelper.getFriendByYpId(user.getUsername()).getPersonImagePath());
                alluser.add(user);
			}
		}


		// Sorting happens before the placeholder is inserted, so the placeholder stays at row 0
		// and does not sort among real contacts.
		Collections.sort(alluser, new ContactComparator(this));
		// row 0 is the invisible user with hx id "" that getNewMembers skips
		User invisibleUser = new User();
		invisibleUser.setUsername("");
		// Inserting at index 0 shifts every real contact down one row, which is why getNewMembers
		// reads getUser(i + 1).
		alluser.add(0, invisibleUser);
		listView = (ListView) findViewById(R.id.list);
		adapter = new PickContactAdapter(this, this, R.layout.row_contact_with_checkbox, alluser);
		listView.setAdapter(adapter);

		Sidebar sideBar = (Sidebar) findViewById(R.id.sidebar);
		sideBar.setListView(listView);

		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	
	//用户作"保存"选项时
	public void save(View view) {
		// Example: rows 1 and 3 are ticked and row 3's user is already a member, so the returned
		// array holds one username.
		setResult(RESULT_OK, new Intent().putExtra("newmembers", (String[]) getNewMembers().toArray(new String[0])));
		finish();
	}
	
	private List getNewMembers() {
		List newmembers = new ArrayList();
		// The loop stops at length - 1 and pairs selected[i] with row i + 1; with length 4 it
		// checks rows 1 to 3, so the blank row 0 is never returned.
		int length = adapter.selected.length;// first one is the invisible user
												// with hx id ""
		for (int i = 0; i < length - 1; i++) {
			String username = adapter.getUser(i + 1).getUsername();
			if (adapter.selected[i] && !existingMembers.contains(username)) {
				newmembers.add(username);
			}
		}
		return newmembers;
	}

	@Override
	public void onClick(View v) {
		// The left button closes without setting a result; the right text saves and returns the
		// selection.
		switch (v.getId()){
			case R.id.leftBtn:
				finish();
				break;
			case R.id.rightTxt:
				save(v);
				break;
		}
	}
}
