/*
 * Builds and maintains a profile screen whose layout depends on the role type stored in the local
 * database. Role "1" shows level, zixun and doctor-circle sections, and any other value shows the
 * patient list, sex and age. initView loads the user, friends and views, then fills the screen
 * from the database and the "goJson" preference. onResume registers the broadcast receivers once,
 * onDestroy unregisters them, and the receivers reach into package-private members here to toggle
 * flags, post notifications and reload the card or unread bar. Most clicks start other screens and
 * end with a clear-flag broadcast.
 */
package com.rentato.doctor.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.activity.me.AuthActivity;
import com.rentato.doctor.activity.me.DetailsZiXunActivity;
import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.activity.me.MySpaceActivity;
import com.rentato.doctor.activity.me.NewMsgActivity;
import com.rentato.doctor.activity.me.SetActivity;
import com.rentato.doctor.activity.me.ZixunMainActivity;
import com.rentato.doctor.activity.me.elb.ELBActivity;
import com.rentato.doctor.activity.me.pharmacy.PharmacyActivity;
import com.rentato.doctor.activity.me.reimburse.ReimburseActivity;
import com.rentato.doctor.activity.me.shake.ShakeActivity;
import com.rentato.doctor.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * The activity is the SwipeRefreshLayout's refresh listener and the click listener passed to most
 * views in initView.
 */
public class MeActivity extends BaseActivity implements OnRefreshListener{

	private RelativeLayout zixunLayout;
	private ImageView editImg,avatarImg,sexImg,newMsgHeadImg;
	/**
	 * Package-private, like userInfo and the three flag views, so the receiver classes in this
	 * package can change it directly.
	 */
	ImageView shakeImg;
	private TextView newLvTxt,authLvTxt,keshiAuthTypeTxt,timeAuthorTxt,homeTimeTxt,hospitalNameTxt,newMsgCountTxt,nameTxt,zixunTxt,
	sickerFriendTitleTxt,doctorFriendTitleTxt,prestigeTitleTxt,coinTitleTxt,coinTxt,sickerFriendCountTxt,doctorFriendCountTxt,goodCommentsTxt;
	private ImageView zixunImg;
	/**
	 * userType is set once in initView from the stored role; "1" picks the first branch in
	 * initView, bindUserInfo and loadZixun, while onResume tests for "0", so any other role value
	 * follows the non-"0" branch there.
	 */
	String versionJson="",userType="";
	private LinearLayout userInfoEndLayout,reimburseBtn,pharmacyBtn;
	private List doctorList=null;
	/**
	 * Filled from the "goJson" counts, saved to preferences, then read back from preferences by
	 * refreshFriendCounts.
	 */
	private int sickerFriendCount=0, doctorFriendCount=0;
	private DisplayImageOptions avatarOptions,headOptions;
	DoctorInfo userInfo=null;
	DatabaseDao dataManager;
	private NotificationManager notificationManager;
	/**
	 * Message codes posted to messageHandler: REFRESH_MSG from onRefresh and USER_UPDATE_MSG after
	 * a returned user update.
	 */
	private static final int REFRESH_MSG=10244;
	private static final int USER_UPDATE_MSG=10245;
	private static final int PROFILE_REQUEST=10247;
	private static final int NOTIFY_REQUEST=4359;
	private static final int RESULT_REQUEST=10249;
	private static final int NEW_MSG_REQUEST=10256;
	private Moment zixunItem;
	private ArrayList zixunList;
	/**
	 * Created lazily in onResume so a resumed activity does not register a second copy, and
	 * unregistered in onDestroy.
	 */
	private MeActivity$ActivityStatusReceiver activityStatusReceiver;
	private MeActivity$RefreshDynamicReceiver refreshDynamicReceiver;
	private MeActivity$NewMsgReceiver newMsgReceiver;
	private MeActivity$NewDynamicReceiver newDynamicReceiver;
	private MeActivity$ClearNewFlagReceiver clearNewFlagReceiver;
	View zixunNewFlag,doctorNewFlag,patientNewFlag;
	SwipeRefreshLayout refreshLayout;
	@Override
	public void initView() {
		setContentView(R.layout.activity_main_me);
		context = this;
		prefs = PrefsHelper.getDefault(context);
		dataManager = new DatabaseDao(context);
		prefs.putInt("CurrentTab", 0);
		// userInfo must be loaded before userType, which every later role check reads.
		userInfo = dataManager.getUserInfo();
		userType = userInfo.getRoleType();
		doctorList = dataManager.getFriends(prefs.getString("ypId", ""));
		// Both option sets show the same placeholder while loading and on failure, and cache in
		// memory and on disk; RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888. This set
		// also rounds the avatar with a corner radius of 100.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Used unrounded for the new-message head and the zixun picture.
		headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		timeAuthorTxt = (TextView) findViewById(R.id.timeAuthor);
		zixunTxt = (TextView) findViewById(R.id.txtZixun);
		zixunImg = (ImageView) findViewById(R.id.imgZixun);
		zixunLayout = (RelativeLayout) findViewById(R.id.homeZixunLayout);
		homeTimeTxt = (TextView) findViewById(R.id.homeTimeTxt);
		newMsgCountTxt =  (TextView) findViewById(R.id.newMsgTopCount);
		newMsgHeadImg =  (ImageView) findViewById(R.id.newMsgTopHead);
		editImg = (ImageView) findViewById(R.id.editBtn);
		avatarImg = (ImageView) findViewById(R.id.avatarImg);
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		authLvTxt = (TextView) findViewById(R.id.authLvTxt);
		hospitalNameTxt = (TextView) findViewById(R.id.hostpitalNameTxt);
		keshiAuthTypeTxt = (TextView) findViewById(R.id.keshiAndAuthTypeTxt);
		newLvTxt = (TextView) findViewById(R.id.newLvTxt);
		sexImg = (ImageView) findViewById(R.id.sexImg);
		sickerFriendCountTxt = (TextView) findViewById(R.id.userInfo0);
		doctorFriendCountTxt = (TextView) findViewById(R.id.userInfo1);
		goodCommentsTxt = (TextView) findViewById(R.id.userInfo2);
		coinTxt = (TextView) findViewById(R.id.userInfo3);
		
		sickerFriendTitleTxt = (TextView) findViewById(R.id.userInfoTitle0);
		doctorFriendTitleTxt = (TextView) findViewById(R.id.userInfoTitle1);
		prestigeTitleTxt = (TextView) findViewById(R.id.userInfoTitle2);
		coinTitleTxt = (TextView) findViewById(R.id.userInfoTitle3);

		userInfoEndLayout = (LinearLayout) findViewById(R.id.userInfoEndLayout);
		reimburseBtn = (LinearLayout) findViewById(R.id.reimburseBtn);
		pharmacyBtn = (LinearLayout) findViewById(R.id.pharmacyBtn);
		shakeImg = (ImageView) findViewById(R.id.shakeImg);
		
		zixunNewFlag = findViewById(R.id.newZiXunFlag);
		doctorNewFlag = findViewById(R.id.newDoctorFlag);
		patientNewFlag = findViewById(R.id.newPatientFlag);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
		// Role "1" shows the level text and zixun card and hides the patient list; every other
		// role sees the patient list and loses the message bar, the doctor and zixun circles and
		// the doctor divider.
		if (userType.equals("1")){
			newLvTxt.setVisibility(View.VISIBLE);
			zixunLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutListPatient).setVisibility(View.GONE);
		}else{
			newLvTxt.setVisibility(View.GONE);
			findViewById(R.id.newMsgTopll).setVisibility(View.GONE);
			findViewById(R.id.doctor_circle_ll).setVisibility(View.GONE);
			findViewById(R.id.zixun_circle_ll).setVisibility(View.GONE);
			zixunLayout.setVisibility(View.GONE);
			findViewById(R.id.doctorLine).setVisibility(View.GONE);
			findViewById(R.id.layoutListPatient).setVisibility(View.VISIBLE);
		}
		
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,  
				android.R.color.holo_green_light,  
                android.R.color.holo_orange_light,  
                android.R.color.holo_red_light);  
		refreshLayout.setOnRefreshListener(this);
		
		zixunLayout.setOnClickListener(this);
		avatarImg.setOnClickListener(this);
		editImg.setOnClickListener(this);
		reimburseBtn.setOnClickListener(this);
		pharmacyBtn.setOnClickListener(this);
		findViewById(R.id.zixun_circle_ll).setOnClickListener(this);
		findViewById(R.id.me_circle_tv).setOnClickListener(new CircleClickListener(this));
		findViewById(R.id.doctor_circle_ll).setOnClickListener(new CircleClickListener(this));
		findViewById(R.id.patient_circle_ll).setOnClickListener(new CircleClickListener(this));

		// These calls run after every view reference is set, since each writes into views;
		// loadZixun also needs doctorList from above.
		refreshNewMsgTip();
		bindUserInfo(userInfo);
		loadZixun();
		// The coin count comes only from preferences, default 0, and bindUserInfo never touches
		// it.
		coinTxt.setText(new StringBuilder(String.valueOf(prefs.getInt("coin", 0))).toString());
	}
	/**
	 * CycleInterpolator(5) maps each 2000 ms run onto five sine cycles, so the 0 to 15 degree
	 * rotation swings between -15 and +15 degrees about the view's center, one swing every 400 ms,
	 * repeated without end.
	 */
	private void startShakeAnimation(View view){
		 // 以中心为轴来回摆动，无限重复
		 CycleInterpolator cycleInterpolator = new CycleInterpolator(5);
		 RotateAnimation animation=new RotateAnimation(0.0f,15.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		 animation.setStartOffset(0);
		 animation.setDuration(2000);
		 animation.setRepeatCount(-1);
		 animation.setInterpolator(cycleInterpolator);
		 view.startAnimation(animation);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(refreshDynamicReceiver);
		context.unregisterReceiver(newMsgReceiver);
		context.unregisterReceiver(newDynamicReceiver);
		context.unregisterReceiver(clearNewFlagReceiver);
		if (activityStatusReceiver != null) {
			context.unregisterReceiver(activityStatusReceiver);
		}
	}
	/**
	 * Reads the unread count from the database on each call: for 3 the bar reads "您有3条新消息" and
	 * shows the head image stored under "newmsg_head_key", and for 0 the bar is hidden. Called
	 * from initView, NewMsgReceiver and every onActivityResult.
	 */
	final void refreshNewMsgTip() {
		int msgCount = dataManager.countUnreadMessages();
		if(msgCount > 0){
			findViewById(R.id.newMsgTopll).setVisibility(View.VISIBLE);
			newMsgCountTxt.setText("您有"+msgCount+"条新消息");
			ImageLoader.getInstance().displayImage(prefs.getString("newmsg_head_key", ""), newMsgHeadImg,headOptions);
		}else{
			findViewById(R.id.newMsgTopll).setVisibility(View.GONE);
		}
	}
	/**
	 * Posts with sound and vibration under the fixed id 10, so each new notification replaces the
	 * one before it, and cancels any notification with id 0. The request code comes from a random
	 * UUID hash, so each call normally gets its own PendingIntent carrying its own "type".
	 */
	final void showNotification(String title,String content, int type) {
		Notification notification = new Notification(R.drawable.ic_launcher, "消息通知", System.currentTimeMillis());
		// 设置声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 设置震动
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		Intent intent = new Intent(context, DynamicListActivity.class);
		intent.putExtra("type", type);
		PendingIntent contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title,
				content, contentIntent);
		notificationManager.notify(10, notification);
		notificationManager.cancel(0);
	}
	/**
	 * Returns true as soon as one element contains s as a substring; for {"abc", "xyz"} and "yz"
	 * it stops at the second element, and an empty array gives false.
	 */
	public static boolean containsAny(String[] strings, String s) {
		boolean result = false;
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].indexOf(s) != -1) {
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Reloads userInfo and re-reads "goJson", then, for role "1" only, shows the first entry of
	 * its "zixun" array as the home card. Any failure, including an empty or malformed preference,
	 * is caught and printed, so the card keeps whatever it showed before.
	 */
	final void loadZixun() {
		userInfo = dataManager.getUserInfo();
		goJson = prefs.getString("goJson", "");
		JSONObject oj;
		try {
			oj = new JSONObject(goJson);
			if (userType.equals("1")) {
				zixunList = new ArrayList<Moment>();
				JSONArray mJsons = oj.optJSONArray("zixun");
				zixunList.clear();
				if (mJsons != null&&!mJsons.toString().equals("[]")) {
					Moment item = Moment.parseMoment(mJsons.getJSONObject(0),doctorList,userInfo);
					item.setOrigin("医邻官方");
					zixunList.add(item);
					// Kept so the homeZixunLayout click can pass this item to
					// DetailsZiXunActivity.
					zixunItem = item;
					Date d = new Date(CommonUtils.parseDateToMillis(zixunItem.getUpdateTime()));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
					String dateNowStr = sdf.format(d);
					homeTimeTxt.setText(dateNowStr);
					timeAuthorTxt.setText(dateNowStr);
					zixunTxt.setText(zixunItem.getTitle());
					ImageLoader.getInstance().displayImage(zixunItem.getImagePath(), zixunImg,headOptions);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Cached copy of the "goJson" preference, refreshed in loadZixun; bindUserInfo reads the
	 * preference itself.
	 */
	String goJson = "";
	/**
	 * 显示用户头像及信息
	 */
	void bindUserInfo(DoctorInfo user) {
		// The avatar load starts only for a non-empty URL; otherwise the image view is left as it
		// is.
		String picUrl = user.getPersonImagePath();
		if(!TextUtils.isEmpty(picUrl))
			ImageLoader.getInstance().displayImage(picUrl, avatarImg,avatarOptions);
		nameTxt.setText(CommonUtils.toHalfWidth(user.getName()));
		String levelText = "";
		String json = prefs.getString("goJson", "");
		// Role "1" shows hospital, level, keshi and auth type with goodCommentsNum; other roles
		// show sex, age, positionId and giveGoodCommentsNum.
		if (userType.equals("1")) {
			sexImg.setImageResource(R.drawable.ic_authlv);
			user.setAuthLv(userInfo.getAuthLv());
			sickerFriendTitleTxt.setText("病友粉丝");
			doctorFriendTitleTxt.setText("医师好友");
			prestigeTitleTxt.setText("威望值");
			coinTitleTxt.setText("医邻币");
			JSONObject _jsonobj;
			try {
				_jsonobj = new JSONObject(json);
				// optInt yields 0 for a missing key; the values are stored so that
				// refreshFriendCounts and later resumes read them back.
				sickerFriendCount = _jsonobj.optInt("sickerFriendsNum");
				doctorFriendCount = _jsonobj.optInt("doctorFriendsNum");
				prefs.putInt("sickerFriendsNum", sickerFriendCount);
				prefs.putInt("doctorFriendsNum", doctorFriendCount);
				goodCommentsTxt.setText(String.valueOf(_jsonobj.optInt("goodCommentsNum")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			hospitalNameTxt.setText(user.getHospitalName());
			
			// "1", "2" and "9" each pick their own level text, and any other value, such as "0",
			// gets the last one; authLvTxt gets a leading space that newLvTxt does not.
			if(user.getAuthLv().equals("1")){
				levelText = "中级认证";
				authLvTxt.setText(" 中级认证");
			}else if(user.getAuthLv().equals("2")){
				levelText = "高级认证";
				authLvTxt.setText(" 高级认证");
			}else if(user.getAuthLv().equals("9")){
				levelText = "实习医师";
				authLvTxt.setText(" 实习医师");
			}else{
				levelText = "初级认证";
				authLvTxt.setText(" 初级认证");
			}
			authLvTxt.setOnClickListener(this);
			
			keshiAuthTypeTxt.setText(user.getKeshi()+" "+user.getAuthType());
			newLvTxt.setText(levelText);
			newLvTxt.setOnClickListener(this);
			findViewById(R.id.oldLvLayout).setVisibility(View.GONE);
			
		} else {
			if (user.getSex().equals("女")) {
				sexImg.setImageResource(R.drawable.ic_female);
			} else {
				sexImg.setImageResource(R.drawable.ic_male);
			}
			int age = 0;
			try{
				// A non-numeric or null age throws NumberFormatException, which is caught, so
				// "abc" shows as " 0岁".
				age = Integer.valueOf(user.getAge());
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
			authLvTxt.setText(" " + age + "岁");
			
			JSONObject _jsonobj;
			try {
				_jsonobj = new JSONObject(json);
				sickerFriendCount = _jsonobj.optInt("sickerFriendsNum");
				doctorFriendCount = _jsonobj.optInt("doctorFriendsNum");
				prefs.putInt("sickerFriendsNum", sickerFriendCount);
				prefs.putInt("doctorFriendsNum", doctorFriendCount);
				int giveGoodCommentsNum = _jsonobj.optInt("giveGoodCommentsNum");
				prefs.putInt("giveGoodCommentsNum", giveGoodCommentsNum);
				goodCommentsTxt.setText(String.valueOf(giveGoodCommentsNum));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			homeTimeTxt.setVisibility(View.GONE);
			keshiAuthTypeTxt.setVisibility(View.GONE);
			hospitalNameTxt.setText(user.getPositionId());
			sickerFriendTitleTxt.setText("患友数");
			doctorFriendTitleTxt.setText("医师好友");
			prestigeTitleTxt.setText("送出威望");
		}
		
		// Shows the counts just saved; if parsing failed it shows whatever was stored before, or
		// 0.
		refreshFriendCounts();
		
		// The count and title of each pair get listeners built with the same arguments, so tapping
		// either one acts the same.
		sickerFriendCountTxt.setOnClickListener(new TabBroadcastListener(MeActivity.this,0,"0"));
		sickerFriendTitleTxt.setOnClickListener(new TabBroadcastListener(MeActivity.this,0,"0"));
		doctorFriendCountTxt.setOnClickListener(new TabBroadcastListener(MeActivity.this,1,"1"));
		doctorFriendTitleTxt.setOnClickListener(new TabBroadcastListener(MeActivity.this,1,"1"));
		userInfoEndLayout.setOnClickListener(this);
	}
	private void refreshFriendCounts() {
		sickerFriendCount = prefs.getInt("sickerFriendsNum", 0);
		doctorFriendCount = prefs.getInt("doctorFriendsNum", 0);
		sickerFriendCountTxt.setText(String.valueOf(sickerFriendCount));
		doctorFriendCountTxt.setText(String.valueOf(doctorFriendCount));
	}

	@Override
	protected void onResume(){
		// Runs on every return to the screen, so the shake animation restarts and the friend
		// counts are reread from preferences each time.
		super.onResume();
		if(userType.equals("0")){
			shakeImg.setVisibility(View.INVISIBLE);
			int giveGoodCommentsNum = prefs.getInt("giveGoodCommentsNum", 0);
			if(giveGoodCommentsNum!=0){
				goodCommentsTxt.setText(String.valueOf(giveGoodCommentsNum));
			}
		}else{
			startShakeAnimation(shakeImg);
			if (activityStatusReceiver == null) {
				activityStatusReceiver = new MeActivity$ActivityStatusReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.activityStatus");
				registerReceiver(activityStatusReceiver, filter);
			}
		}
		refreshFriendCounts();
		
		// One null check covers all four receivers, because they are always created together here.
		if (refreshDynamicReceiver == null) {
			refreshDynamicReceiver = new MeActivity$RefreshDynamicReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.refreshdynamic");
			registerReceiver(refreshDynamicReceiver, filter);
			
			newMsgReceiver = new MeActivity$NewMsgReceiver(this);
			IntentFilter filter3 = new IntentFilter();
			filter3.addAction("android.intent.action.refreshnewmsg");
			registerReceiver(newMsgReceiver, filter3);
			
			newDynamicReceiver = new MeActivity$NewDynamicReceiver(this);
			IntentFilter inft = new IntentFilter();
			inft.addAction("android.intent.action.newfrienddynamic");
			registerReceiver(newDynamicReceiver, inft);
			
			clearNewFlagReceiver = new MeActivity$ClearNewFlagReceiver(this);
			IntentFilter inft2 = new IntentFilter();
			inft2.addAction("android.intent.action.clearNewFlag");
			registerReceiver(clearNewFlagReceiver, inft2);
		}
	}
	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.zixun_circle_ll:
				if(!CommonUtils.isNetworkAvailable(context)){
					Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					return;
				}
				zixunNewFlag.setVisibility(View.GONE);
				startActivity(new Intent(context, ZixunMainActivity.class));
				break;
				
			case R.id.reimburseBtn:
				startActivity(new Intent(context, ReimburseActivity.class));
				break;
			case R.id.avatarImg:
				startActivity(new Intent(context, MySpaceActivity.class).putExtra("UserBasicInfoObj", userInfo).putExtra("isMe", true));
				
				break;
			case R.id.pharmacyBtn:
				startActivity(new Intent(context, PharmacyActivity.class));
				break;
				
			case R.id.authLvTxt:
			case R.id.newLvTxt:
				startActivity(new Intent(context, AuthActivity.class));
				break;
				
			case R.id.homeZixunLayout:
				if(!CommonUtils.isNetworkAvailable(context)){
					Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					return;
				}
				startActivity(new Intent(context, DetailsZiXunActivity.class)
						.putExtra("ItemEntityObj", zixunItem));
				break;
				
			case R.id.editBtn:
				startActivityForResult(new Intent(context, SetActivity.class), 12289);
				break;

			case R.id.shakeImg:
				new Thread(versionCheckTask).start();
				break;

			case R.id.userInfoEndLayout:
				startActivity(new Intent(context, ELBActivity.class));
				break;

			case R.id.newMsgTopll:
				startActivityForResult(new Intent(context, NewMsgActivity.class),NEW_MSG_REQUEST);
				break;
			default:
				break;
		}
		
		// Uses the action "android.intent.action.clearFlag", which differs from the clearNewFlag
		// action this screen listens for, so clearNewFlagReceiver does not get it.
		sendClearFlagBroadcast();
	}
	final void sendClearFlagBroadcast(){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.clearFlag");
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning request, so closing NewMsgActivity or any other screen rechecks
		// the unread count.
		refreshNewMsgTip();
		// Only request RESULT_REQUEST with result 5380 and a true "Result" extra starts
		// reloadRunnable on a new thread.
		if(requestCode == RESULT_REQUEST && resultCode == 5380){
			Bundle mBundle = data.getExtras();
			boolean isUpdate = mBundle.getBoolean("Result", false);
			if (isUpdate) {
				new Thread(reloadRunnable).start();
			}
		}
		// Branches on the result code: 12289 with a non-null "UserBasicInfoObj" replaces userInfo
		// and posts USER_UPDATE_MSG to messageHandler.
		switch (resultCode) {
		case 12289:
			DoctorInfo eUserInfo = (DoctorInfo) data.getExtras().getSerializable("UserBasicInfoObj");
			if(eUserInfo != null){
				userInfo = eUserInfo;
				messageHandler.sendEmptyMessage(USER_UPDATE_MSG);				
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// A first back press goes to CommonUtils.handleBackPress and is consumed; repeats from a
		// held key and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			flag = true;
			CommonUtils.handleBackPress(context);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onRefresh() {
		// Only posts REFRESH_MSG to messageHandler after 2000 ms; the handler decides what
		// refreshing does.
		messageHandler.sendEmptyMessageDelayed(REFRESH_MSG, 2000);
	}
	
	
	/**
	 * Field initializers run when the activity is constructed on the main thread, so
	 * messageHandler is bound to the main Looper and its callbacks run on the UI thread.
	 */
	Runnable versionCheckTask = new CheckVersionTask(this);
	Runnable reloadRunnable = new UserLoginTask(this);
	Handler messageHandler = new Handler(new MeMessageHandler(this));
}
