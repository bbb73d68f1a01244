/*
 * Shows a group's name and avatar taken from the EMGroupInfo passed in the intent, and lets the
 * user ask to join. onCreate sets up the title, the image options and the views, and shows the
 * progress bar. It loads the avatar from a URL built from the group id, then starts GroupFetchTask
 * on a new thread. addToGroup shows a progress dialog and passes it, with the message strings, to
 * GroupJoinTask on another thread.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.rentato.doctor.R;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.easemob.BaseActivity;

/**
 * 显示群组详情
 */
public class GroupSimpleDetailActivity extends BaseActivity implements View.OnClickListener{
	private static final int REQUEST_CODE = 1025;
	ProgressBar progressBar;
	String ownerId = "";
	String ownerInfoJson = "";
	String groupId;
	private DisplayImageOptions displayOptions;
	private ImageView avatarView;
	Button addButton; // to join group

	TextView nameText, adminText, introText;
	EMGroup group;

	Runnable detailsLoader = new GroupDetailLoader(this);
	/**
	 * Built during activity construction, so the Handler binds to the main thread's looper.
	 */
	Handler uiHandler = new Handler(new GroupDetailHandler(this));
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_group_simle_details);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
	    TextView title = (TextView) findViewById(R.id.titleTxt);  
	    title.setText("群组资料");
	    findViewById(R.id.leftBtn).setOnClickListener(this);

		// Uses the same default head image while loading and on failure, caches in memory and on
		// disk, rounds corners with radius 100, and uses RGB_565 (2 bytes per pixel).
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut)
								.showImageOnFail(R.drawable.head_defaut)
								.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(100))
								.bitmapConfig(Bitmap.Config.RGB_565).build();


		avatarView = (ImageView) findViewById(R.id.avatar);
		nameText = (TextView) findViewById(R.id.name);
		adminText = (TextView) findViewById(R.id.tv_admin);
        addButton = (Button) findViewById(R.id.btn_add_to_group);
        introText = (TextView) findViewById(R.id.tv_introduction);
		progressBar = (ProgressBar) findViewById(R.id.titleProbar);

		progressBar.setVisibility(View.VISIBLE);

		// The intent must carry a serialized "groupinfo" extra; the name and id read from it are
		// used right away.
		EMGroupInfo groupInfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
		String gName = groupInfo.getGroupName();
		groupId = groupInfo.getGroupId();

		// Example: a group id of 123 gives serverUrl + "/123.jpg".
		String url = ServerUrls.serverUrl + "/" + groupId + ".jpg";
		ImageLoader.getInstance().displayImage(url, avatarView, displayOptions);

		// The name from the intent is shown at once, without waiting for the background fetch.
		nameText.setText(gName);

		// show group info
		new Thread(new GroupFetchTask(this)).start();
	}

	public void addToGroup(View view) {
		// Strings are read here on the UI thread and made final so GroupJoinTask receives them
		// ready to use.
		final String sendingText = getResources().getString(R.string.Is_sending_a_request);
		final String applyReason = getResources().getString(R.string.Request_to_join);
		final String appliedText = getResources().getString(R.string.send_the_request_is);
		final String joinedText = getResources().getString(R.string.Join_the_group_chat);
		final String failedText = getResources().getString(R.string.Failed_to_join_the_group_chat);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(sendingText);
		// Touches outside the dialog do not close it while the join request runs.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
        new Thread(new GroupJoinTask(this ,  applyReason , pd ,  appliedText , joinedText , failedText)).start();
	}

  
	@Override
	public void back(View view) {
		// Back simply closes the screen.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled; clicks from other views are ignored.
		switch (v.getId()){
			case R.id.leftBtn:
				finish();
				break;
		}
	}


}
