/*
 * Lists a group's blacklisted users and lets one be unblocked through a long-press context menu.
 * The list is loaded on a background thread started in onCreate. Removal calls the chat SDK and
 * drops the name from the adapter only if that call succeeds; otherwise a failure runnable is
 * posted to the UI thread.
 */
package com.rentato.doctor.activity.friend;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

/**
 * 群黑名单用户列表
 *
 */
public class GroupBlacklistActivity extends BaseActivity {
	ListView listView;
	ProgressBar progressBar;
	BlacklistAdapter blacklistAdapter;
	String groupId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_blacklist);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.list);
		// groupId comes from the intent and is used for every unblock call.
		groupId = getIntent().getStringExtra("groupId");
		registerForContextMenu(listView);
		new Thread(new LoadBlacklistRunnable(this)).start();
		
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.remove_from_blacklist, menu);
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret;
		if (item.getItemId() == R.id.remove) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
			// The adapter item at the pressed position is the username string.
			final String tobeRemoveUser = (String) blacklistAdapter.getItem(info.position);
			removeFromBlacklist(tobeRemoveUser);
			ret = true;
		} else {
			ret = super.onContextItemSelected(item);
		}
		return ret;
	}
	
	void removeFromBlacklist(final String username){
		try {
			EMGroupManager.getInstance().unblockUser(groupId, username);
			blacklistAdapter.remove(username);
		} catch (final EaseMobException e) {
			e.printStackTrace();
			// runOnUiThread runs the runnable at once when already on the UI thread, as it is when
			// called from the menu handler.
			runOnUiThread(new RemoveBlockedFailureRunnable(this));
		}
	}
}
