/*
 * Shows a chat group's details screen and starts its actions. onCreate reads the group from the
 * chat SDK's local copy using the "groupId" extra and fills the views from it. It then starts two
 * background threads, one loading the group and one fetching its members. Each tap either starts a
 * helper Runnable on a new thread or first opens another screen; onActivityResult starts the
 * matching Runnable only on RESULT_OK. The Runnables get only the activity and work through its
 * package-visible fields, so a value such as blockedUser or imagePath must be set before its
 * thread starts.
 */
package com.rentato.doctor.activity.friend;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.msg.FileFetcher;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.BaseActivity;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 群资料（从聊天界面打开，extra "groupId"）：成员格子（加人、踢人），群名、群头像、群简介，
 * 群主可解散群、管理群黑名单，成员可退群。后台任务的结果经 handler（GroupDetailsHandler）回到界面。
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * onActivityResult switches on these request codes, so each must stay distinct from the
	 * others.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	private static final int REQUEST_CODE_AVATAR = 6;

	/**
	 * Static, so it is shared by every instance of this screen. A save or an avatar upload
	 * replaces it with a new dialog before showing it, and this class never dismisses it.
	 */
	static LoadingDialog loadingDialog;

	Context context;
	String groupId;
	EMGroup group;
	DoctorInfo currentDoctor;
	List memberInfos = new ArrayList();
	String membersResult;
	String updateResponse = "";
	String avatarResponse;
	/**
	 * imagePath and blockedUser are set on the main thread just before GroupAvatarUploader or
	 * BlockUserTask starts. Those tasks get only the activity, so these fields are how the values
	 * reach them.
	 */
	String imagePath;
	String blockedUser;

	GridView memberGrid;
	MemberGridAdapter memberAdapter;
	TextView memberCountText;
	TextView groupNameText;
	EditText descriptionEdit;
	View loadingView;
	View memberActions;
	View ownerActions;
	View blockedIcon;
	View unblockedIcon;
	ProgressDialog progressDialog;
	int gridItemWidth;
	int gridItemHeight;
	DisplayImageOptions avatarOptions;

	/**
	 * Created while the activity is constructed, which Android does on the main thread. The
	 * handler's messages are therefore handled there, where GroupDetailsHandler may touch views.
	 */
	Handler handler = new Handler(new GroupDetailsHandler(this));
	Runnable fetchMembersTask = new FetchGroupMembersRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_details);
		context = this;
		groupId = getIntent().getStringExtra("groupId");
		// getGroup reads the SDK's local copy of the group. The calls on group below assume it is
		// non-null, so an unknown groupId ends in an exception inside onCreate.
		group = EMGroupManager.getInstance().getGroup(groupId);
		currentDoctor = new DatabaseDao(this).getUserInfo();
		// The default head shows while loading, on failure and for an empty URI. RGB_565 uses 2
		// bytes per pixel instead of ARGB_8888's 4, halving each cached avatar's memory.
		// RoundedBitmapDisplayer(100) rounds the corners with a 100 px radius.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut)
				.showImageForEmptyUri(R.drawable.head_defaut)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 56 dp in pixels for a square cell: at density 2.0 that is 112 px, at 1.5 it is 84, and
		// the cast drops any fraction.
		gridItemWidth = gridItemHeight = (int) (56 * getResources().getDisplayMetrics().density);

		((TextView) findViewById(R.id.titleTxt)).setText("群组资料");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView saveText = (TextView) findViewById(R.id.rightTxt);
		saveText.setText("保存");
		saveText.setOnClickListener(this);
		ImageView avatarView = (ImageView) findViewById(R.id.group_avatar);
		avatarView.setOnClickListener(this);
		// The avatar address depends on the group id alone. Because avatarOptions caches in memory
		// and on disk, a URL loaded once is served from those caches.
		ImageLoader.getInstance().displayImage(ServerUrls.serverUrl + "/" + groupId + ".jpg", avatarView, avatarOptions);
		groupNameText = (TextView) findViewById(R.id.tv_group_name);
		groupNameText.setOnClickListener(this);
		memberCountText = (TextView) findViewById(R.id.tv_member_count);
		descriptionEdit = (EditText) findViewById(R.id.et_description);
		descriptionEdit.setText(group.getDescription());
		loadingView = findViewById(R.id.progressBar);
		memberActions = findViewById(R.id.btn_exit_grp);
		memberActions.setOnClickListener(this);
		ownerActions = findViewById(R.id.ll_owner_actions);
		findViewById(R.id.btn_exitdel_grp).setOnClickListener(this);
		findViewById(R.id.rl_blacklist).setOnClickListener(this);
		findViewById(R.id.rl_switch_block_groupmsg).setOnClickListener(this);
		blockedIcon = findViewById(R.id.iv_switch_block_groupmsg);
		unblockedIcon = findViewById(R.id.iv_switch_unblock_groupmsg);
		progressDialog = new ProgressDialog(this);
		// A tap outside cannot close the dialog while a task runs; setCancelable is left at its
		// default.
		progressDialog.setCanceledOnTouchOutside(false);

		memberGrid = (GridView) findViewById(R.id.gridview);
		// Starts empty; the member cells come later from fetchMembersTask's background work.
		memberAdapter = new MemberGridAdapter(this, this, R.layout.grid, new ArrayList());
		memberGrid.setAdapter(memberAdapter);
		memberGrid.setOnTouchListener(new GroupListTouchListener(this));
		// refreshViews ends by hiding loadingView, so the spinner is shown again only after it.
		// Swapping these two lines would hide it during the loads below.
		refreshViews();
		loadingView.setVisibility(View.VISIBLE);

		// Both threads start at once and may finish in either order; neither waits for the other.
		new Thread(new LoadGroupRunnable(this)).start();
		new Thread(fetchMembersTask).start();
	}

	/**
	 * 按本地的群显示群名、人数和群主或成员的操作
	 */
	void refreshViews() {
		groupNameText.setText(group.getGroupName());
		// Members over capacity, e.g. 3 members of a group of at most 200 reads "3/200".
		memberCountText.setText(group.getAffiliationsCount() + "/" + group.getMaxUsers());
		loadingView.setVisibility(View.GONE);
		// The owner sees the dissolve and blacklist actions and everyone else sees the exit
		// button. equals is called on the current user, so that must be non-null.
		boolean owner = EMChatManager.getInstance().getCurrentUser().equals(group.getOwner());
		memberActions.setVisibility(owner ? View.GONE : View.VISIBLE);
		ownerActions.setVisibility(owner ? View.VISIBLE : View.GONE);
	}

	/**
	 * 群主点其他成员：确认后移入群黑名单（BlockUserTask）
	 */
	void confirmBlock(final String username) {
		new AlertDialog.Builder(this).setMessage("将该成员移入群黑名单？")
				.setPositiveButton("移入黑名单", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored before the thread starts because BlockUserTask receives only the
						// activity and reads the user from this field.
						blockedUser = username;
						progressDialog.setMessage("正在移入黑名单...");
						progressDialog.show();
						new Thread(new BlockUserTask(GroupDetailsActivity.this)).start();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightTxt:
			// A new dialog on each save, kept in the static field and not dismissed here.
			loadingDialog = new LoadingDialog(this, "正在保存...");
			loadingDialog.show();
			new Thread(new GroupInfoUpdater(this)).start();
			break;
		case R.id.group_avatar:
			// The picker returns a content Uri in data.getData(), which onActivityResult turns
			// into a file to upload.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_AVATAR);
			break;
		case R.id.tv_group_name:
			// EditActivity receives the current name under "data", and its result is read back
			// under the same key.
			startActivityForResult(new Intent(this, EditActivity.class).putExtra("data", group.getGroupName()),
					REQUEST_CODE_EDIT_GROUPNAME);
			break;
		case R.id.btn_exit_grp:
			startActivityForResult(new Intent(this, ExitGroupDialog.class), REQUEST_CODE_EXIT);
			break;
		case R.id.btn_exitdel_grp:
			// Opens the same confirmation screen as exit, with a dissolve prompt passed in
			// "deleteToast". REQUEST_CODE_EXIT_DELETE makes the result start the dissolve task
			// instead of the exit task.
			startActivityForResult(new Intent(this, ExitGroupDialog.class).putExtra("deleteToast", "确认解散该群聊？"),
					REQUEST_CODE_EXIT_DELETE);
			break;
		case R.id.rl_switch_block_groupmsg:
			// Passes the opposite of the current blocked flag, so each tap toggles the group's
			// messages between blocked and unblocked.
			new Thread(new GroupMsgBlockSwitcher(this, !group.getMsgBlocked())).start();
			break;
		case R.id.rl_blacklist:
			startActivity(new Intent(this, GroupBlacklistActivity.class).putExtra("groupId", groupId));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled result returns here, so no dialog or task starts. This also guards the reads
		// of data below, which can be null on cancel.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_ADD_USER:
			progressDialog.setMessage("正在添加...");
			progressDialog.show();
			// The "newmembers" string array from the returned Intent goes straight to the task,
			// which runs on its own thread.
			new Thread(new AddGroupMembersRunnable(this, data.getStringArrayExtra("newmembers"))).start();
			break;
		case REQUEST_CODE_EXIT:
			progressDialog.setMessage("正在退出群聊...");
			progressDialog.show();
			new Thread(new ExitGroupTask(this)).start();
			break;
		case REQUEST_CODE_EXIT_DELETE:
			progressDialog.setMessage("正在解散群聊...");
			progressDialog.show();
			// Dissolving uses ExitGroupRunnable while leaving uses ExitGroupTask; the request code
			// that opened ExitGroupDialog picks which one runs.
			new Thread(new ExitGroupRunnable(this)).start();
			break;
		case REQUEST_CODE_EDIT_GROUPNAME:
			String name = data.getStringExtra("data");
			// A missing extra or a blank name such as "  ", whose trim is empty, is ignored and no
			// dialog shows.
			if (name != null && name.trim().length() > 0) {
				progressDialog.setMessage("正在修改群名称...");
				progressDialog.show();
				new Thread(new GroupNameChanger(this, name)).start();
			}
			break;
		case REQUEST_CODE_AVATAR:
			// fromUri turns the picked Uri into a local file. When it gives null, nothing happens
			// and no dialog shows.
			File image = FileFetcher.fromUri(this, data.getData());
			if (image != null) {
				imagePath = image.getAbsolutePath();
				loadingDialog = new LoadingDialog(this, "正在上传...");
				loadingDialog.show();
				new Thread(new GroupAvatarUploader(this)).start();
			}
			break;
		default:
			break;
		}
	}
}
