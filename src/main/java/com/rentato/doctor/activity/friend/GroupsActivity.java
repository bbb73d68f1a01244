/*
 * Lists the chat SDK's groups and reacts to new-group broadcasts by saving a default group header
 * image and starting an upload. onCreate builds the list. onResume reloads the groups into a fresh
 * adapter and registers the receiver once; onDestroy unregisters it. The receiver shares state
 * through package fields (groupId, uploadTask) and statics (activityContext, progressDialog).
 * activityContext is set in onCreate and must be set before any broadcast reaches saveGroupHeader.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.GroupListAdapter;
import com.rentato.doctor.easemob.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GroupsActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set to this activity in onCreate and reset to null in onDestroy.
	 */
	public static GroupsActivity instance;
	private ListView listView;
	protected List groups;
	GroupListAdapter adapter;
	InputMethodManager inputMethodManager;
	String groupId = "";
	/**
	 * Static because the static saveGroupHeader and the receiver both need it, for resources and
	 * for showing the dialog.
	 */
	static Context activityContext;
	String headerUploadJson = "";
	private static final int REQUEST_CODE = 12801;
	private GroupsActivity$NewGroupReceiver newGroupReceiver;
	static ProgressDialog progressDialog;
	/**
	 * Both are built with this activity when it is constructed. The receiver runs uploadTask on a
	 * new thread.
	 */
	Runnable uploadTask = new GroupHeaderUploader(this); 
	Handler handler = new Handler(new GroupUploadHandler(this));
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android rejects a window feature request once content has been set, so this call must
		// stay ahead of setContentView. setFeatureInt, after it, installs the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.fragment_groups);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		((TextView) findViewById(R.id.titleTxt)).setText("群聊");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		
		instance = this;
		activityContext = this;

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		groups = EMGroupManager.getInstance().getAllGroups();
		listView = (ListView) findViewById(R.id.list);
		adapter = new GroupListAdapter(this, 1, groups);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupsItemClickListener(this));
		listView.setOnTouchListener(new GroupsTouchListener(this));
	}
	
	/**
	 * Decodes the bundled group_header drawable and writes it as a JPEG at quality 100 to
	 * DoctorFriend/group_header.jpg under external storage, replacing any earlier file. Returns
	 * false if the file cannot be opened; otherwise returns the result of Bitmap.compress. A
	 * failure on close is only logged and does not change the result.
	 */
	public static boolean saveGroupHeader() {
		Bitmap groupHeader = BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.group_header);
		
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		FileOutputStream stream = null;
		// The mkdirs result is not checked. If the folder is missing, opening the stream below
		// throws FileNotFoundException, the stream stays null and the method returns false.
		new File(Environment.getExternalStorageDirectory(), "DoctorFriend").mkdirs();
		try {
			stream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/DoctorFriend/" + "group_header" + ".jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (stream == null) {
			return false;
		}
		boolean result = groupHeader.compress(format, quality, stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Groups are reloaded and a new adapter is attached on every resume, so changes made on
		// other screens show when the user returns.
		groups = EMGroupManager.getInstance().getAllGroups();
		adapter = new GroupListAdapter(this, 1, groups);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The null check keeps the receiver registered only once, even though onResume runs many
		// times. It stays registered through pauses until onDestroy.
		if (newGroupReceiver == null) {
			newGroupReceiver = new GroupsActivity$NewGroupReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.newGroup");
			registerReceiver(newGroupReceiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// Undoes the single registration made in onResume.
		activityContext.unregisterReceiver(newGroupReceiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
	}
}
