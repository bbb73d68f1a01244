/*
 * Hosts the app's five tabbed screens and wires them to the chat SDK. onCreate builds the tabs,
 * registers receivers for new, ack, command and offline messages and the contact, connection and
 * group listeners, then tells the SDK the UI is ready. Worker threads run rootStatusTask on each
 * create and versionCheckTask on each start, upload a crash log if one exists, and load contacts
 * with retries when launched with isInitUser. Methods such as notifyNewMessage,
 * handleDynamicMessage, handleCommentMessage and handleLikeMessage turn messages into
 * notifications, badge changes and app-wide broadcasts. A logout condition shows a modal dialog
 * and sets flags that onSaveInstanceState keeps, so a recreated activity goes straight to login.
 */
package com.rentato.doctor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.NotificationCompat;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.easemob.util.HanziToPinyin;
import com.rentato.doctor.activity.FriendActivity;
import com.rentato.doctor.activity.MeActivity;
import com.rentato.doctor.activity.MsgActivity;
import com.rentato.doctor.activity.SearchActivity;
import com.rentato.doctor.activity.StudyActivity;
import com.rentato.doctor.activity.login.LoginActivity;
import com.rentato.doctor.activity.me.NewMsgActivity;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.crash.CrashHandler;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageDao;
import com.rentato.doctor.easemob.db.ContactSaver;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.Article;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.LocationHelper;
import com.rentato.doctor.widget.dialog.LayoutDialog;
import sun.geoffery.libaray.utils.LogUtil;
import sun.geoffery.libaray.utils.PrefsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends TabActivity {

	/**
	 * Chat and comment notifications share this id, so each new one replaces the one already
	 * shown.
	 */
	private static final int NOTIFICATION_ID = 11;// 消息Notification ID
	private static final int CONFLICT_REQUEST_CODE = 9985;
	private static final int ACCOUNT_REMOVED_REQUEST_CODE = 9986;
	
	/**
	 * Paired by index with the tab_spec_arys string array in initTabs, so that array may have at
	 * most five entries or initTabs throws ArrayIndexOutOfBoundsException.
	 */
	public static Class[] activityClasses = {MeActivity.class, MsgActivity.class, SearchActivity.class, FriendActivity.class ,StudyActivity.class};
	TabHost tabHost;
	String[] tabSpecs;
	RadioButton rRbtnMe;
	RadioButton mRbtnMsg;
	RadioButton mRbtnfriend;
	RadioButton mRbtnSearch;
	RadioButton mRbtnStudy;

	ProgressDialog updateProgressDialog;
	LayoutDialog conflictDialog;
	ProgressDialog requestProgressDialog;
	String friendInfoJson = "";
	String contactUserName = "";
	/**
	 * hasCrashLog tests this path to decide whether onCreate starts crashUploadTask.
	 */
	String crashLogPath = CrashHandler.CRASH_LOG_DIR + "crash.log";
	DatabaseDao dataManager;
	DoctorInfo currentUser;
	Context context;
	PrefsHelper prefs;
	InviteMessageDao inviteMessageDao;
	ContactSaver userDao;
	protected NotificationManager notificationManager;

	private DisplayImageOptions imageOptions;

	/**
	 * Made visible by handleDynamicMessage and by updateMeBadge when the database has unread
	 * entries; hidden by updateMeBadge at zero and by ClearFlagReceiver.
	 */
	TextView dynamicBadge;// 动态mRbtnMe的红点显示
	private TextView mTxtMsg;
	TextView mTxtfriend;

	/**
	 * Holds the byYpID attribute of the last recommendation shown, so it stays reachable after
	 * showRecommendDialog returns.
	 */
	String byYpId;
	String crashReportJson = "";
	String rootStatusJson = "";

	/**
	 * Taken only from the launching intent's extras; when true, onCreate starts the
	 * contact-loading thread.
	 */
	private boolean isInitUser;
	String updateInfoJson = "";
	/**
	 * Set only at the end of a successful showConflictDialog; it suppresses the onResume refresh
	 * and is saved as isConflict.
	 */
	private boolean isConflictShown = false;//判断是否已俘获重复登录
	private boolean isAccountRemovedShown = false; //判断是否已俘获帐号被移除
	/**
	 * Set by every showConflictDialog call, so onCreate and onNewIntent show the dialog for a
	 * conflict extra at most once.
	 */
	private boolean conflictHandled;
	/**
	 * Set only for reason 1, guarding the account_removed extra in the same way.
	 */
	private boolean accountRemovedHandled;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved logout flag means the activity was recreated while a logout dialog was up; it
		// logs out and opens login, and the return skips layout, tabs and all receiver
		// registration.
		if(savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)){
		    DFApplication.getInstance().logout(null);
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
		    DFApplication.getInstance().logout(null);
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		setContentView(R.layout.activity_main_new);

		Bundle extras = getIntent().getExtras();
		// isInitUser stays false when the extra is absent.
		if (extras != null && extras.containsKey("isInitUser")) {
			isInitUser = extras.getBoolean("isInitUser", false);
		}

		context = this;
		prefs = PrefsHelper.getDefault(context);
		dataManager = new DatabaseDao(context);
		// dataManager is created here before initTabs because initTabs calls updateMeBadge, which
		// queries it.
		currentUser = dataManager.getUserInfo();
		// Round-cornered avatars with a 100 radius, cached in memory and on disk; RGB_565 stores 2
		// bytes per pixel instead of the 4 of ARGB_8888. Used by showRecommendDialog.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The instance is not kept.
		new LocationHelper(context);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// showConflictDialog below writes to mTxtMsg and mTxtfriend, which initTabs assigns, so
		// the tabs are built first.
		initTabs();

		// The conflict extra is checked first; when both extras are set only the reason-2 dialog
		// appears.
		if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
			showConflictDialog(2);
		} else if(getIntent().getBooleanExtra("account_removed", false) && !accountRemovedHandled){
			showConflictDialog(1);//帐号被移除
		}

		inviteMessageDao = new InviteMessageDao(this);
		userDao = new ContactSaver(this);

		// 注册一个接收消息的BroadcastReceiver
		newMsgReceiver = new ChatMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		// The new-message, ack and command filters use priority 3; the offline filter below keeps
		// the default priority.
		intentFilter.setPriority(3);
		registerReceiver(newMsgReceiver, intentFilter);

		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		// 注册一个透传消息的BroadcastReceiver
		IntentFilter cmdMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(3);
		registerReceiver(cmdReceiver, cmdMessageIntentFilter);

		// 注册一个离线消息的BroadcastReceiver
		IntentFilter offlineMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getOfflineMessageBroadcastAction());
		registerReceiver(offlineReceiver, offlineMessageIntentFilter);

		// 设置一个listener，包括联系人变化listener，群聊相关变化listener，群聊信息变化listener
		EMContactManager.getInstance().setContactListener(new ContactChangeListener(this));
		// 注册一个监听连接状态的listener
		EMChatManager.getInstance().addConnectionListener(new ChatConnectionListener(this));
		EMGroupManager.getInstance().addGroupChangeListener(new GroupChangeHandler(this));

		// 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了
		EMChat.getInstance().setAppInited();

		// Starts the upload thread only when the crash log file exists.
		uploadCrashLogIfExists();

		// Contacts, groups and conversations are loaded here only when the launcher passed
		// isInitUser. The call retries on its own thread until it succeeds or redirects to
		// login.
		if(isInitUser) {
			// Runs off the main thread because loadContactsWithRetry loops over blocking SDK calls
			// until it succeeds or gives up.
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadContactsWithRetry();
				}
			}).start();
		}

		// Field initializers run at construction, so rootStatusTask is already set when onCreate
		// starts it, once per creation.
		new Thread(rootStatusTask).start();
	}

	Runnable rootStatusTask = new FetchRootStatusRunnable(this);

    @Override
    protected void onStart() {
        super.onStart();
        // A new version check thread starts on every onStart, so returning to the activity checks
        // again.
        new Thread(versionCheckTask).start();
    }

    /**
     * Its result goes to updateInfoJson, which showUpdateDialog parses.
     */
    Runnable versionCheckTask = new VersionCheckTask(this);

	/**
	 * 初始化组件
	 */
	private void initTabs() {
		// The spec strings serve as both tab tags and indicators; TabReceiver selects the tab by
		// the tag friend.
		tabSpecs = getResources().getStringArray(R.array.tab_spec_arys);
		tabHost = getTabHost();

		// 通过添加TabSpec来添加页卡
		for (int i = 0; i < tabSpecs.length; i++) {
			tabHost.addTab(tabHost
					.newTabSpec(tabSpecs[i])
					.setIndicator(tabSpecs[i])
					.setContent(new Intent(this, activityClasses[i])));
		}

		// The R.id.mTxtMe view is stored as dynamicBadge, the Me tab's red dot.
		dynamicBadge = (TextView) findViewById(R.id.mTxtMe);
		mTxtMsg = (TextView) findViewById(R.id.mTxtMsg);
		mTxtfriend = (TextView) findViewById(R.id.mTxtfriend);

		rRbtnMe = (RadioButton) findViewById(R.id.rRbtnMe);
		mRbtnMsg = (RadioButton) findViewById(R.id.mRbtnMsg);
		mRbtnSearch = (RadioButton) findViewById(R.id.mRbtnSearch);
		mRbtnfriend=(RadioButton) findViewById(R.id.mRbtnfriend);
		mRbtnStudy = (RadioButton) findViewById(R.id.mRbtnStudy);

		rRbtnMe.setOnClickListener(tabClickListener);
		mRbtnMsg.setOnClickListener(tabClickListener);
		mRbtnSearch.setOnClickListener(tabClickListener);
		mRbtnfriend.setOnClickListener(tabClickListener);
		mRbtnStudy.setOnClickListener(tabClickListener);

		// Sets the Me badge from the database at startup, before any message arrives.
		updateMeBadge();
	}

	/**
	 * Built at construction, so it is non-null when initTabs attaches it to all five buttons.
	 */
	View.OnClickListener tabClickListener = new TabSwitchListener(this);

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered in its own try because unregisterReceiver throws for a
		// receiver that was never registered, for example tabReceiver when onResume never ran or
		// everything after an early return in onCreate; one failure must not skip the rest.
		try {
			unregisterReceiver(newMsgReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(cmdReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(offlineReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(tabReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(clearFlagReceiver);
		} catch (Exception e) {
		}
		// Dismissing the dialog before the window goes away keeps it from leaking; the field is
		// cleared so the instance is not reused.
		if (conflictDialog != null) {
			conflictDialog.dismiss();
			conflictDialog = null;
		}
	}

	public void updateUnreadBadge() {
		// For example 5 unread shows "5"; 0 hides the badge with INVISIBLE, which keeps its layout
		// space. Touches views, so it must run on the UI thread.
		int count = getUnreadMsgCount();
		if (count > 0)
		{
			mTxtMsg.setText(String.valueOf(count));
			mTxtMsg.setVisibility(View.VISIBLE);
		}
		else
		{
			mTxtMsg.setVisibility(View.INVISIBLE);
		}
	}

	public void refreshDataOnUiThread() {
		// Posts UnreadCountUpdater to the main thread so callers on SDK or worker threads can
		// request a UI refresh.
		runOnUiThread(new UnreadCountUpdater(this));
	}

	/**
	 * 获取新好友个数
	 */
	public int getNewFriendCount() {
		// Reads the unread count of the item_new_friends entry in the application's user map; 0
		// when the entry is missing, and a null map is caught as NullPointerException, also giving
		// 0.
		int count = 0;
		try {
			if (DFApplication.getInstance().getUserInfoMap().get("item_new_friends") != null) {
				count = ((User) DFApplication.getInstance().getUserInfoMap().get("item_new_friends")).getUnreadMsgCount();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取未读消息数
	 */
	public int getUnreadMsgCount() {
		// Falls back to 0 if the SDK call raises NullPointerException.
		int unreadMsgCountTotal = 0;
		try {
			unreadMsgCountTotal = EMChatManager.getInstance()
					.getUnreadMsgsCount();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return unreadMsgCountTotal;
	}

	/**
	 * 设置新消息标签显示状态
	 */

	void sendNewMsgTip(String type) {
		// Broadcasts the given type with isShow true on the newmsgtip action.
		sendBroadcast(new Intent().putExtra("type", type).putExtra("isShow",
				true).setAction("android.intent.action.newmsgtip"));
	}

	/**
	 * 消息回执BroadcastReceiver
	 */
	private BroadcastReceiver ackMessageReceiver = new AckMessageReceiver(this);
	/**
	 * 透传消息BroadcastReceiver
	 */
	private BroadcastReceiver cmdReceiver = new CmdMessageReceiver(this);

	/**
	 * 新消息广播接收者
	 */
	private ChatMessageReceiver newMsgReceiver;

	/**
	 * 新消息提示
	 */
	protected void notifyNewMessage(EMMessage message) {
		// Nothing is posted or broadcast unless EasyUtils reports the app in the foreground.
		if (EasyUtils.isAppRunningForeground(this)) {

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			// 设置小图标
			builder.setSmallIcon(getApplicationInfo().icon);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			String msgString = CommonUtils.getMessageDisplayText(message, this);

			if (message.getType() == EMMessage.Type.TXT) {
				// Text messages replace bracketed tokens of two or three characters with the emoji
				// placeholder, e.g. "hi [abc]" becomes "hi [表情]"; "[a]" and "[abcd]" stay
				// unchanged.
				msgString = msgString.replaceAll("\\[.{2,3}\\]", "[表情]");
			}

			// The sender is looked up among saved friends by message sender; an unknown sender
			// gets neither a notification nor the newmsg broadcast.
			DoctorInfo user = dataManager.getFriendByYpId(message
					.getFrom());
			if (user != null) {
				String userName = user.getName();
				builder.setTicker(userName + ": " + msgString);
				builder.setContentTitle(userName + ":" + msgString);
				Intent msgIntent = new Intent(context, ChatActivity.class);

				// ChatActivity is told chatType 2 plus the group id from the message's recipient
				// for group chats, 1 for anything else.
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					msgIntent.putExtra("chatType", 2);
					msgIntent.putExtra("groupId", message.getTo());
				} else {
					msgIntent.putExtra("chatType", 1);
				}

				msgIntent.putExtra("userId", message.getFrom());
				msgIntent.putExtra("title", userName);
				msgIntent.putExtra("avatar", user.getPersonImagePath());
				// A random request code keeps each PendingIntent distinct; extras do not take part
				// in PendingIntent matching, so a fixed code with FLAG_UPDATE_CURRENT would
				// overwrite the extras of an earlier chat's intent.
				PendingIntent pendingIntent = PendingIntent
						.getActivity(context,
								UUID.randomUUID().hashCode(), msgIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);

				builder.setContentIntent(pendingIntent);
				Notification notification = builder.build();
				// Reuses NOTIFICATION_ID so only the latest message notification is shown, and
				// also cancels any notification with id 0.
				notificationManager.notify(NOTIFICATION_ID, notification);
				notificationManager.cancel(0);

				Intent intent = new Intent();
				// Other screens receive the sender's role with the newmsg action.
				intent.putExtra("UserType", user.getRoleType());
				intent.setAction("android.intent.action.newmsg");

				sendBroadcast(intent);
			}
		}
	}

	/**
	 * 离线消息BroadcastReceiver
	 */
	private BroadcastReceiver offlineReceiver = new OfflineMessageReceiver(
			this);

	Runnable syncRunnable = new FetchUserInfoRunnable(this);


	Handler messageHandler = new Handler(new MainMessageHandler(this));

	void handleDynamicMessage(EMMessage message) {
		// DynamicType mapping: authorYpId "1" gives 0 with shuoshuoTitle; otherwise roleType "1"
		// gives 1 when isShare is true and 2 when false; any other roleType gives 3. Example:
		// authorYpId "42", roleType "1", isShare false yields 2. A missing attribute raises
		// EaseMobException, which is caught before the broadcast, leaving the badge unchanged.
		try {
			String authorYpId = message
					.getStringAttribute("authorYpId");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.newfrienddynamic");

			if (authorYpId.equals("1")) {
				String shuoshuoTitle = message
						.getStringAttribute("shuoshuoTitle");
				intent.putExtra("DynamicType", 0);
				intent.putExtra("shuoshuoTitle", shuoshuoTitle);
			} else {
				String userType = message.getStringAttribute("roleType");
				if (userType.equals("1")) {
					boolean isShare = message.getBooleanAttribute("isShare");
					if (isShare) {
						intent.putExtra("DynamicType", 1);
					} else {
						intent.putExtra("DynamicType", 2);
					}
				} else {
					intent.putExtra("DynamicType", 3);
				}
			}
			sendBroadcast(intent);
			// The Me badge is shown for every dynamic type; ClearFlagReceiver or updateMeBadge
			// hides it again.
			dynamicBadge
					.setVisibility(android.view.View.VISIBLE);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	void handleCommentMessage(EMMessage message) {
		// Fields are packed into Article slots by position, not meaning: title holds byYpId,
		// subtitle the head image, url the display name, icon authorYpId, summary shuoshuoId,
		// content commentTime, createTime the comment text. showCommentNotification and the stored
		// record rely on this layout.
		try {
			String userName = message.getStringAttribute("byYpId");
			String userHeadImage = message.getStringAttribute("byYpIdImage");
			String senderDisplayName = message.getStringAttribute("byYpIdName");
			String authorYpId = message.getStringAttribute("authorYpId");
			String commentedId = message.getStringAttribute("shuoshuoId");
			String commentTime = message.getStringAttribute("commentTime");
			String commentText = message.getStringAttribute("comment");

			Article article = new Article();

			article.setTitle(userName);
			article.setSubtitle(userHeadImage);
			article.setUrl(senderDisplayName);
			article.setIcon(authorYpId);
			article.setSummary(commentedId);
			article.setContent(commentTime);
			article.setCreateTime(commentText);
			// updateTime "1" marks a comment; showCommentNotification branches on it.
			article.setUpdateTime("1");
			showCommentNotification(article);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	final void handleLikeMessage(EMMessage message) {
		// Uses the same Article slot layout as handleCommentMessage, minus the comment text; any
		// missing attribute aborts before anything is saved.
		try {
			String userName = message.getStringAttribute("byYpId");
			String userHeadImage = message.getStringAttribute("byYpIdImage");
			String senderDisplayName = message.getStringAttribute("byYpIdName");
			String authorYpId = message.getStringAttribute("authorYpId");
			String commentedId = message.getStringAttribute("shuoshuoId");
			String commentTime = message.getStringAttribute("commentTime");

			Article article = new Article();

			article.setTitle(userName);
			article.setSubtitle(userHeadImage);
			article.setUrl(senderDisplayName);
			article.setIcon(authorYpId);
			article.setSummary(commentedId);
			article.setContent(commentTime);
			// updateTime "0" marks a like.
			article.setUpdateTime("0");
			showCommentNotification(article);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	private void showCommentNotification(Article article) {
		// The entry is saved first so updateMeBadge at the end counts it.
		dataManager.saveNewMessage(article);
		// The sender's head image, held in subtitle, is kept in preferences under newmsg_head_key.
		prefs.putString2("newmsg_head_key", article.getSubtitle());

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		// 设置小图标
		builder.setSmallIcon(getApplicationInfo().icon);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		Intent msgIntent = new Intent(context, NewMsgActivity.class);
		builder.setContentTitle("您有一条新消息");
		// "0" produces the like text; any other value produces the comment text followed by the
		// comment body stored in createTime.
		if (article.getUpdateTime().equals("0")) {
			builder.setContentText(article.getUrl() + "赞了你的动态");
		} else {
			builder.setContentText(article.getUrl() + "评论了你：" + article.getCreateTime());
		}
		// Request code 0 and flags 0 make every comment notification share one PendingIntent to
		// NewMsgActivity, which carries no extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, msgIntent, 0);

		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		notificationManager.notify(NOTIFICATION_ID, notification);
		notificationManager.cancel(0);

		Intent intent = new Intent();
		// Tells listening screens to reload their new-message lists.
		intent.setAction("android.intent.action.refreshnewmsg");
		sendBroadcast(intent);

		updateMeBadge();
	}

	private void updateMeBadge() {
		// GONE at zero unread entries, VISIBLE for one or more.
		if (dataManager.countUnreadMessages() > 0) {
			dynamicBadge
					.setVisibility(android.view.View.VISIBLE);
		} else {
			dynamicBadge.setVisibility(android.view.View.GONE);
		}
	}

	final void showRecommendDialog(EMMessage message) {
		// The two-argument getStringAttribute returns "" for missing attributes instead of
		// throwing, so this dialog always opens.
		byYpId = message.getStringAttribute("byYpID", "");
		String senderName = message.getStringAttribute("senderName", "");
		String recommendedName = message.getStringAttribute("byName", "");
		String userRole = message.getStringAttribute("roleType", "");
		String headUrl = message.getStringAttribute("headUrl", "");
		LayoutDialog dialog1 = new LayoutDialog(context,
				R.style.customDialog,
				R.layout.layout_dialog_recommend);
		dialog1.show();

		Display d = getWindowManager().getDefaultDisplay(); // get the display
		// attributes
		Point size = new Point();
		d.getSize(size);
		int width = size.x;

		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes(); // set the dialog's content width
		// Multiplying by 1 makes the dialog the full screen width, e.g. 1080 pixels on a 1080-wide
		// display.
		lp.width = width * 1;
		dialog1.getWindow().setAttributes(lp);

		ImageView avatarImg = (ImageView) dialog1.findViewById(R.id.avatarImg);
		TextView infoTxt = (TextView) dialog1.findViewById(R.id.infoTxt);
		TextView nameTxt = (TextView) dialog1.findViewById(R.id.nameTxt);
		TextView roleTxt = (TextView) dialog1.findViewById(R.id.roleTxt);

		ImageLoader.getInstance().displayImage(headUrl, avatarImg, imageOptions);

		infoTxt.setText("\t\t您的好友“" + senderName + "”为您推荐了Ta的好友“"
				+ recommendedName + "”，您是否同意添加为好友？");
		nameTxt.setText(recommendedName);
		// "0" shows the patient label; any other value, including "" when the attribute is
		// missing, shows the doctor label.
		roleTxt.setText(userRole.equals("0") ? "患者" : "医生");

		Button updateBtn = (Button) dialog1.findViewById(R.id.updateBtn);
		Button cancelBtn = (Button) dialog1.findViewById(R.id.cancelBtn);
		// Both listeners receive the activity and the dialog so they can act and dismiss it.
		updateBtn.setOnClickListener(new DialogConfirmListener(this, dialog1));
		cancelBtn.setOnClickListener(new DialogDismissListener(this, dialog1));
	}

	final void sendFriendRequest() {
		// Kept in a field rather than a local so it stays reachable after this method returns
		// while AddContactTask runs on its own thread.
		requestProgressDialog = new ProgressDialog(this);
		requestProgressDialog.setMessage("正在发送请求...");
		requestProgressDialog.setCanceledOnTouchOutside(false);
		requestProgressDialog.show();

		new Thread(new AddContactTask(this)).start();
	}

	final void showUpdateDialog() {
		LayoutDialog dialog1 = new LayoutDialog(context,
				R.style.customDialog,
				R.layout.layout_dialog_update);

		// Not cancelable, so the back key cannot close it; only its buttons can.
		dialog1.setCancelable(false);
		dialog1.show();

		Display d = getWindowManager().getDefaultDisplay(); // get the
		// screen's width
		// and height

		Point size = new Point();
		d.getSize(size);
		int height = size.y;
		int width = size.x;

		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
		lp.width = width * 1;
		// Integer division happens first: a 1922-pixel screen gives 1922 / 4 = 480, then 1440.
		lp.height = height / 4 * 3;
		dialog1.getWindow().setAttributes(lp);

		TextView vernameOldTxt = (TextView) dialog1
				.findViewById(R.id.vernameOldTxt);
		TextView vernameNewTxt = (TextView) dialog1
				.findViewById(R.id.vernameNewTxt);
		TextView apklengthTxt = (TextView) dialog1
				.findViewById(R.id.apklengthTxt);
		TextView contentTxt = (TextView) dialog1.findViewById(R.id.contentTxt);
		Button updateBtn = (Button) dialog1.findViewById(R.id.updateBtn);
		Button cancelBtn = (Button) dialog1.findViewById(R.id.cancelBtn);

		try {
			// updateInfoJson is filled by versionCheckTask; an empty or malformed string throws
			// JSONException, the text views keep their layout defaults, and the buttons are still
			// wired below. optString gives "" for missing keys.
			JSONObject jo = new JSONObject(updateInfoJson);

			vernameOldTxt.setText("当前版本：V " + CommonUtils.getAppVersionName(context));
			String vernameNew = "最新版本：" + jo.optString("vername");
			String time = jo.optString("time");
			// The update time line is appended only when the time value is non-empty.
			if (!TextUtils.isEmpty(time)) {
				vernameNew = vernameNew + "\r\n" + "更新时间：" + time;
			}
			vernameNewTxt.setText(vernameNew);
			apklengthTxt.setText("新版本大小：" + jo.optString("apklength"));
			contentTxt.setText(jo.optString("content"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		updateBtn.setOnClickListener(new DialogActionListener(this, dialog1));
		cancelBtn.setOnClickListener(new DialogDismissListener(this, dialog1));
	}

	/**
	 * 显示下载进度
	 *
	 */
	protected void showDownloadProgress() {
		// The field is assigned before ApkDownloadThread starts so the thread can reach the
		// dialog; not cancelable, so it stays until code dismisses it.
		updateProgressDialog = new ProgressDialog(this);
		updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		updateProgressDialog.setMessage("正在下载更新");
		updateProgressDialog.setCancelable(false);
		updateProgressDialog.show();
		new ApkDownloadThread(this).start();
	}

	/**
	 * 安装apk
	 *
	 * @param file
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		startActivity(intent);
	}

	/**
	 * 发送自定义广播通知activity的显示状态
	 */
	void sendActivityStatus(boolean status) {
		// Broadcasts the status flag as Status on the activityStatus action.
		Intent intent = new Intent();
		intent.putExtra("Status", status);
		intent.setAction("android.intent.action.activityStatus");
		sendBroadcast(intent);
	}

	/**
	 * 删除指定path的文件
	 *
	 * @param path
	 * @return
	 */
	@Override
	public boolean deleteFile(String path) {
		// Overrides Context.deleteFile, which normally takes a name in the app's private files
		// directory; here it takes a full path. Directories and missing paths return false.
		File file = new File(path);
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	void handleNewFriendMessage(InviteMessage message) {
		// The invitation is stored and the unread flag raised before the notifier and the UI
		// refresh run.
		addNewFriendMessage(message);

		EMNotifier.getInstance(getApplicationContext())
				.notifyOnNewMsg();

		// Posted to the UI thread because this can be called from SDK listener threads.
		refreshDataOnUiThread();
	}

	/**
	 * 保存邀请等msg
	 *
	 * @param msg
	 */
	private void addNewFriendMessage(InviteMessage msg) {
		// Requires item_new_friends in the application's user map, which loadContacts adds.
		inviteMessageDao.saveMessage(msg);
		// 保存未读数，这里没有传msg参数
		User redPointUser = (User) DFApplication.getInstance()
				.getUserInfoMap()
				.get("item_new_friends");
		// The count only moves from 0 to 1; a nonzero count such as 3 stays 3, so it works as a
		// flag.
		if (redPointUser.getUnreadMsgCount() == 0) {
			redPointUser.setUnreadMsgCount(redPointUser.getUnreadMsgCount() + 1);
		}
	}

	User createUserFromName(String username) {
		// The header is derived from the nick when set, else from the username; username must be
		// non-empty because of charAt(0).
		User user = new User();
		user.setUsername(username);
		String trueName = "";
		if (!TextUtils.isEmpty(user.getNick()))
			trueName = user.getNick();
		else
			trueName = user.getUsername();
		// item_new_friends gets an empty header; a leading digit gives "#", e.g. "7abc" yields
		// "#".
		if (username.equals("item_new_friends")) {
			user.setHeader("");

		} else if (Character.isDigit(trueName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Otherwise the first character is converted by HanziToPinyin and the first letter of
			// its first token is used.
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance()
					.get(trueName.substring(0, 1));
			HanziToPinyin.Token token = tokens.get(0);
			String letter = token.target.substring(0, 1).toUpperCase(Locale
					.getDefault());
			char header = letter.toLowerCase(Locale.getDefault()).charAt(0);
			// The letter is compared in lower case against a to z and stored in upper case;
			// anything outside that range becomes "#".
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			} else {
				user.setHeader(letter.toUpperCase(Locale.getDefault()));
			}
		}

		return user;
	}

	/**
	 * 增加不停尝试加载所有群和会话到内存操作以及用户属性
	 */
	private void loadContactsWithRetry() {
		// Each attempt loads groups, conversations and contacts. Success broadcasts newuser and
		// stops. A failure whose text contains "Please login first" opens login at once; other
		// failures retry without delay, and count reaches 2001 on the 2001st failure, which opens
		// login after 2000 logged attempts.
		int count = 1;
		boolean isContactsLoaded = false;
		while (!isContactsLoaded) {
			try {
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				loadContacts();
				isContactsLoaded = true;

				Intent intent = new Intent();
				intent.setAction("android.intent.action.newuser");
				context.sendBroadcast(intent);
				break;
			} catch (Exception e) {
				if (e.toString().contains("Please login first")) {
					goToLogin();
					isContactsLoaded = true;
					break;
				}
				if (count > 2000) {
					goToLogin();
					isContactsLoaded = true;
					break;
				}
				LogUtil.log("第" + count + "次尝试取好友失败：" + e);

				count++;
			}
		}
	}

	// 跳转到登陆界面
	private void goToLogin() {
		// Starts LoginActivity without finishing this activity; it is called from the
		// contact-loading thread.
		startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * 刷新好友通讯录
	 */
	private void loadContacts() throws EaseMobException {
		// Any EaseMobException propagates to loadContactsWithRetry, which restarts all three
		// loading steps.
		List<String> usernames = EMContactManager.getInstance()
				.getContactUserNames();
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			// Each contact's header is set by User.setUserHeader from its username.
			User user = new User();
			user.setUsername(username);
			User
					.setUserHeader(username,
							user);
			userlist.put(username, user);
		}
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		final String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		newFriends.setHeader("");
//		 添加"群聊"
		User groupUser = new User();
		final String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");

		// 存入内存
		userlist.put("item_new_friends",
				newFriends);
		userlist.put("item_groups", groupUser);

		// The map is published before the database save; getNewFriendCount and addNewFriendMessage
		// read item_new_friends from it.
		DFApplication.getInstance().setUserInfoMap(userlist);
		// 存入db
		ContactSaver dao = new ContactSaver(context);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
		// Runs after the map and database are updated, so if it throws, those writes stay and the
		// retry repeats everything.
		EMGroupManager.getInstance().getGroupsFromServer();

		LogUtil.log("刷新通讯录完毕，共计" + userlist.size() + "个好友信息");
	}

	/**
	 * 处理崩溃记录log
	 */
	Runnable crashUploadTask = new ReportErrorRunnable(this);

	private void uploadCrashLogIfExists() {
		// No thread is started when the file is absent.
		if (hasCrashLog()) {
			new Thread(crashUploadTask).start();
		}
	}

	// 验证某个文件或目录是否存在
	public boolean hasCrashLog() {
		// Any exception while checking the file leaves the result false.
		boolean crashFlag = false;
		try {
			File f = new File(crashLogPath);
			boolean flag = f.exists();
			if (flag) {
				crashFlag = true;
			}
		} catch (Exception e) {
		}
		return crashFlag;
	}

	// 读取txt文件的内容
	public String readCrashLog(String crashLogPath) {
		// The file at crashLogPath is tested for existence, and the text is read from crash.log in
		// CRASH_LOG_DIR. Returns null when the file is absent or reading fails, otherwise each
		// line followed by a newline.
		String crashLog = null;
		File f = new File(crashLogPath);
		boolean flag = f.exists();

		try {
			if (flag) {
				File filePath = new File(CrashHandler.CRASH_LOG_DIR,
						"crash.log");
				BufferedReader input = new BufferedReader(new FileReader(
						filePath));
				StringBuffer buffer = new StringBuffer();
				String text = "";
				while ((text = input.readLine()) != null) {
					buffer.append(text + "\n");
				}
				crashLog = buffer.toString();
				input.close();
			}
		} catch (Exception e) {
		}
		return crashLog;
	}

	// 将字符串写入到文本文件中
	public String saveToSdcard(String filename, String path, String crashLog) {
		// 获取外部存储的状态
		String state = Environment.getExternalStorageState();
		// With writable storage it creates the directory and file under the storage root plus
		// path, overwrites the file with crashLog, and returns its path even if writing failed.
		// Path is concatenated directly, so "/logs" gives a logs folder at the root. Read-only
		// storage returns the path; any other state returns "".
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File filePath = null;
			try {
				// 获取外存的目录
				File SDCardDir = Environment.getExternalStorageDirectory();
				// 创建指定的文件夹
				File path1 = new File(SDCardDir.getAbsolutePath() + path);

				if (!path1.exists()) {
					// mkdir creates only the last directory, so any parent named in path must
					// already exist.
					path1.mkdir();
				}
				// 创建指定的文件
				filePath = new File(path1 + File.separator + filename);
				if (!filePath.exists()) {
					filePath.createNewFile();
				}
				// 打开文件输出流
				FileOutputStream output = new FileOutputStream(filePath);
				// getBytes uses the platform default charset.
				byte[] buffer = crashLog.getBytes();
				output.write(buffer);
				output.close();
			} catch (Exception e) {
			}
			return filePath.toString();
		} else if (state.endsWith(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// In the read-only case nothing is written; the path string is still returned.
			File SDCardDir = Environment.getExternalStorageDirectory();
			File filePath = new File(SDCardDir.getAbsolutePath() + path
					+ File.separator + filename);

			if (filePath.exists()) {
				try {
					FileInputStream input = new FileInputStream(filePath);
					byte[] buffer = new byte[1024];
					input.read(buffer);
					input.close();
				} catch (Exception e) {
				}
			}
			return filePath.toString();
		}
		return "";
	}

	// 从文本文件中读取字符串
	public String readFromSdcard(String filename, String path) {
		// Reads at most the first 1024 bytes with a single read and builds the string from the
		// whole buffer, so a 100-byte file yields a string that includes the zero bytes past the
		// file's end. Returns null when the file is absent or reading fails.
		File SDCardDir = Environment.getExternalStorageDirectory();
		File filePath = new File(SDCardDir.getAbsolutePath() + path
				+ File.separator + filename);

		String crashLog = null;
		if (filePath.exists()) {
			try {
				FileInputStream input = new FileInputStream(filePath);
				byte[] temp = new byte[1024];
				input.read(temp);
				input.close();
				crashLog = new String(temp);
			} catch (Exception e) {
			}
		}
		return crashLog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While a logout dialog is shown the unread refresh and the SDK resume call are skipped.
		if (!isConflictShown && !isAccountRemovedShown) {
			updateUnreadBadge();
			refreshDataOnUiThread();
			EMChatManager.getInstance().activityResumed();
		}
		// The null check registers both receivers only on the first resume of this instance; they
		// are created together, so testing tabReceiver covers both.
		if (tabReceiver == null) {
			tabReceiver = new MainActivity$TabReceiver(this);
			IntentFilter tabFilter = new IntentFilter();
			tabFilter.addAction("android.intent.action.friend");
			registerReceiver(tabReceiver, tabFilter);

			clearFlagReceiver = new MainActivity$ClearFlagReceiver(this);
			IntentFilter clearFlagFilter = new IntentFilter();
			clearFlagFilter.addAction("android.intent.action.clearFlag");
			registerReceiver(clearFlagReceiver, clearFlagFilter);
		}
	}

	private MainActivity$ClearFlagReceiver clearFlagReceiver;
	private MainActivity$TabReceiver tabReceiver;

	/**
	 * 显示下线通知dialog
	 */
	void showConflictDialog(int reason) {
		String st = "";
		// Reason 1 is account removal, 2 login on another device, 3 chat server unreachable, 4
		// network unavailable; any other value leaves the message empty.
		switch (reason) {
		case 1:
			accountRemovedHandled = true;
			st = "\r\n帐号已经被移除";
			break;
		case 2:
			st = "\r\n同一账号已在其他设备登录";
			break;
		case 3:
			st = "\r\n连接不到聊天服务器，请重新登录";
			break;
		case 4:
			st = "\r\n当前网络不可用，请检查网络设置";
			break;
		default:
			break;
		}
		// Set for every reason, so later conflict extras in onNewIntent are ignored; logout
		// happens before the dialog, even while finishing.
		conflictHandled = true;
		DFApplication.getInstance().logout(null);
		// No dialog is built while the activity is finishing.
		if (!isFinishing()) {
			try {
				// The dialog is created once and reconfigured on later calls.
				if (conflictDialog == null) {
					// The update dialog's layout is reused: version fields, tips and the cancel
					// button are hidden, leaving the reason text and one button.
					conflictDialog = new LayoutDialog(context,
							R.style.customDialog,
							R.layout.layout_dialog_update);
				}

				conflictDialog.setCancelable(false);
				conflictDialog.show();

				Display d = getWindowManager().getDefaultDisplay(); // get the
				// screen's
				// width and
				// height
				Point size = new Point();
				d.getSize(size);
				int width = size.x;

				WindowManager.LayoutParams lp = conflictDialog.getWindow()
						.getAttributes();
				lp.width = width * 1;
				conflictDialog.getWindow().setAttributes(lp);

				TextView vernameOldTxt = (TextView) conflictDialog
						.findViewById(R.id.vernameOldTxt);
				TextView vernameNewTxt = (TextView) conflictDialog
						.findViewById(R.id.vernameNewTxt);
				TextView apklengthTxt = (TextView) conflictDialog
						.findViewById(R.id.apklengthTxt);
				TextView tipsTxt = (TextView) conflictDialog
						.findViewById(R.id.tipsTxt);
				TextView contentTxt = (TextView) conflictDialog
						.findViewById(R.id.contentTxt);
				TextView dialogTitle = (TextView) conflictDialog
						.findViewById(R.id.dialogTitle);
				dialogTitle.setText("下线通知");

				Button updateBtn = (Button) conflictDialog
						.findViewById(R.id.updateBtn);
				updateBtn.setText("确定");
				Button cancelBtn = (Button) conflictDialog
						.findViewById(R.id.cancelBtn);
				cancelBtn.setVisibility(View.GONE);
				vernameOldTxt.setVisibility(View.GONE);
				vernameNewTxt.setVisibility(View.GONE);
				apklengthTxt.setVisibility(View.GONE);
				tipsTxt.setVisibility(View.GONE);
				contentTxt.setText(st);
				contentTxt.setTextSize(18);
				// The message and friend badges are hidden because the account is logged out.
				mTxtMsg.setVisibility(android.view.View.GONE);
				mTxtfriend
						.setVisibility(android.view.View.GONE);

				updateBtn
						.setOnClickListener(new LoginRedirectListener(this));

				// Set only after every step above succeeded; an exception caught here leaves it
				// false, so onResume keeps refreshing and onSaveInstanceState stores false.
				isConflictShown = true;
			} catch (Exception e) {
			}
		}

	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads these keys back to log out and open login immediately on recreation.
        outState.putBoolean("isConflict", isConflictShown);
        outState.putBoolean("account_removed", isAccountRemovedShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same precedence as onCreate: a conflict extra wins over account_removed.
        if(intent.getBooleanExtra("conflict", false) && !conflictHandled){
            showConflictDialog(2);
        }else if(intent.getBooleanExtra("account_removed", false) && !accountRemovedHandled){
            showConflictDialog(1);
        }
    }

}
