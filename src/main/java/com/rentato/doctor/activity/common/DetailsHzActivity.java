/*
 * Shows a patient's details, read from the local database by the ID in the "userId" extra, and
 * offers chat, adding case info, the dynamics screen and deleting the friend. onCreate fills the
 * views from the stored record and then starts fetchTask on a new thread, whether or not a record
 * was found. fetchTask and the handler are built from this activity when it is constructed. A
 * stored record also yields the User that the delete dialog names and that deleteFriend takes.
 * onActivityResult puts a returned SkillNode at the head of the dynamics list, and that list and
 * its adapter must already exist by then.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.AddCaseInfoActivity;
import com.rentato.doctor.activity.me.DynamicFriendActivity;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.adapter.CaseInfoAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.utils.StringUtils;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import java.util.ArrayList;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class DetailsHzActivity extends BaseActivity {

	private ImageView avatarImg,rightBtnImg,sexImg;
	private TextView base1Txt,base2Txt,base3Txt,base4Txt,ageTxt;
	
	CaseInfoAdapter dynamicAdapter;
	ListView caseInfoList;
	LayoutDialog updateDialog;
	
	DatabaseDao friendRepository;
	User friend;
	DoctorInfo userInfo;

	private DisplayImageOptions imageOptions;
	
	/**
	 * Passed to startActivityForResult for AddCaseInfoActivity and compared in onActivityResult so
	 * that only that screen's reply is handled.
	 */
	private int requestCode = 0x101;
	private final int resultCode = 0x102;
	
	/**
	 * Defaults to "" so that the database lookup and the extras sent to other screens get an empty
	 * ID rather than null when no ID is passed.
	 */
	String userId = "",userInfoJson="";
	ArrayList dynamicList = null;
	
	/**
	 * The signed-in user's own record, loaded in onCreate; its role type decides whether the
	 * case-info section is shown.
	 */
	DoctorInfo currentUser = null;
	
	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Android requires requestWindowFeature before setContentView and setFeatureInt after it,
	    // so these three calls must stay in this order for the custom title bar to appear.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_friend_details_hz);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        ((TextView) findViewById(R.id.titleTxt)).setText("患者详情资料");
        
        rightBtnImg = (ImageView) findViewById(R.id.rightBtnImg);
        rightBtnImg.setImageResource(R.drawable.ic_delete);
        // Both title buttons use this activity as their listener; their ids have cases in
        // onViewClick.
        findViewById(R.id.leftBtn).setOnClickListener(this);
        rightBtnImg.setOnClickListener(this);
        
        /*
         * 接收传过来的用户ID字符串
         */
        Bundle myBundle = getIntent().getExtras();
        // Only an existing bundle that has the key replaces the "" default; getString with a
        // default also returns "" if the key maps to null.
        if (myBundle != null) {
        	if (myBundle.containsKey("userId")) {
				userId = myBundle.getString("userId",""); 
        	}
        }
        
        // context and prefsHelper are inherited fields, and context must be set here before
        // DatabaseDao is built on it.
        context = this;
        friendRepository = new DatabaseDao(context);
        currentUser = friendRepository.getUserInfo();
        
        prefsHelper = PrefsHelper.getDefault(context);
        
		// 头像图片显示配置（圆角）
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head_defaut)
			.showImageOnFail(R.drawable.head_defaut)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(100))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
        avatarImg = (ImageView) findViewById(R.id.avatarImg);
        base1Txt = (TextView) findViewById(R.id.base1Txt);
        base2Txt = (TextView) findViewById(R.id.base2Txt);
        base3Txt = (TextView) findViewById(R.id.base3Txt);
        base4Txt = (TextView) findViewById(R.id.base4Txt);
        ageTxt = (TextView) findViewById(R.id.ageTxt);
        sexImg = (ImageView) findViewById(R.id.sexImg);
        
        // Role type "0" hides the case-info block; a null role type would throw here, since equals
        // is called on it.
        if (currentUser.getRoleType().equals("0")) {
			findViewById(R.id.CaseInfoLayout).setVisibility(View.GONE);
		}
        
        caseInfoList = (ListView) findViewById(R.id.caseInfoList);
        caseInfoList.setEmptyView(findViewById(R.id.caseInfoListEmpty));
        
    	// If no stored friend matches userId, friend stays null, the views keep their layout
    	// defaults, and the delete button then does nothing.
    	userInfo = friendRepository.getFriendByYpId(userId);
    	if (userInfo!=null) {
        	// The User carries the avatar path as eid, the name as nick and the friend ID as
        	// username; the delete dialog shows its nick.
        	friend = new User();
        	friend.setEid(userInfo.getPersonImagePath());
        	friend.setNick(userInfo.getName());
        	friend.setUsername(userInfo.getFriendYpId());
        	populateViews();
		}
        
        new Thread(fetchTask).start();
        
	}
	
	/**
	 * 初始化联系人界面显示
	 */
	final void populateViews() {
			
			ImageLoader.getInstance().displayImage(userInfo.getPersonImagePath(), avatarImg, imageOptions);
			base1Txt.setText(userInfo.getName());
			
			String ageStr = userInfo.getAge();
			
			// A null, literal "null" or empty age becomes "0", so a patient with no age shows "0岁
			// ".
			if (ageStr==null || ageStr.equals(null) || ageStr.equals("null") || TextUtils.isEmpty(ageStr)) {
				ageStr = "0";
			}
			ageTxt.setText(ageStr+"岁 ");
			
			// htmlText is reused for each row; every row is a bold grey label followed by a grey
			// value passed through StringUtils.toDisplayText and rendered by Html.fromHtml.
			htmlText = "<font color=\"#808080\"><strong>医邻号：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getFriendYpId()) +
					"</font>";
			base2Txt.setText(Html.fromHtml(htmlText));
			
			htmlText = "<font color=\"#808080\"><strong>地　区：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getPositionId()) +
					"</font>";
			base3Txt.setText(Html.fromHtml(htmlText));
			
			// A null sex throws inside equals and the catch shows the male icon, the same as for
			// any value other than "女".
			try {
				if (userInfo.getSex().equals("女")) {
					sexImg.setImageResource(R.drawable.ic_female);
				} else {
					sexImg.setImageResource(R.drawable.ic_male);
				}
			} catch (Exception e) {
				sexImg.setImageResource(R.drawable.ic_male);
			}
			
			htmlText = "<font color=\"#808080\"><strong>病　　名：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getTitle()) +
					"</font><br/>" +
					
					"<font color=\"#808080\"><strong>不适症状：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getDescribe()) +
					"</font><br/>" +
					
					"<font color=\"#808080\"><strong>过敏药物：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getAllergyDrug()) +
					"</font>";
			base4Txt.setText(Html.fromHtml(htmlText));
	}

	private String htmlText = "";

	/**
	 * Field initializers run when the activity is constructed, so the task and the handler are
	 * bound to this instance before onCreate. The handler uses the Looper of the constructing
	 * thread, the main thread.
	 */
	Runnable fetchTask = new HzInfoTask(DetailsHzActivity.this);
	
	Handler handler = new Handler(new HzMessageHandler(this));

	@Override
	public void onViewClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.dynamicLayout:
			i = new Intent(context, DynamicFriendActivity.class);
			i.putExtra("userId", userId);
			startActivity(i);
			break;
		
		case R.id.addCaseInfoBtn:
			prefsHelper.putString2("titleDynamicStr", "");
			prefsHelper.putString2("infoDynamicStr", "");
			i = new Intent(context, AddCaseInfoActivity.class)
			.putExtra("userId", userId);
			startActivityForResult(i, requestCode);
			break;
		// Opens chat with the ID, name and avatar and finishes this screen, so Back from chat
		// skips it; userInfo must be non-null here.
		case R.id.sendBtn:
		    //进入聊天页面
		    i = new Intent(context, ChatActivity.class)
			.putExtra("userId", userId)
			.putExtra("title", userInfo.getName())
			.putExtra("avatar", userInfo.getPersonImagePath());
		    startActivity(i);
		    finish();
			break;
		case R.id.rightBtnImg:
			// Deletion is offered only after a stored record has produced friend.
			if (friend != null) {
			    showDeleteDialog();
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * Reuses the update-dialog layout: it hides the version, size and tip fields, renames the
     * buttons to confirm and cancel, and stretches the dialog to the screen width.
     */
    private void showDeleteDialog() {
    	updateDialog = new LayoutDialog(context, R.style.customDialog,
				R.layout.layout_dialog_update);
		updateDialog.setCancelable(false);
		updateDialog.show();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;

		WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();
		// The width is changed after show() and then applied with setAttributes, so the window
		// already exists when its attributes are replaced.
		p.width = screenWidth;

		updateDialog.getWindow().setAttributes(p);

		TextView vernameOldTxt = (TextView) updateDialog.findViewById(R.id.vernameOldTxt);
		TextView vernameNewTxt = (TextView) updateDialog.findViewById(R.id.vernameNewTxt);
		TextView apklengthTxt = (TextView) updateDialog.findViewById(R.id.apklengthTxt);
		TextView tipsTxt = (TextView) updateDialog.findViewById(R.id.tipsTxt);

		TextView contentTxt = (TextView) updateDialog.findViewById(R.id.contentTxt);
		
		TextView dialogTitle = (TextView) updateDialog.findViewById(R.id.dialogTitle);
		dialogTitle.setText("提示");
		Button updateBtn = (Button) updateDialog.findViewById(R.id.updateBtn);
		updateBtn.setText("确定");
		Button cancelBtn = (Button) updateDialog.findViewById(R.id.cancelBtn);
		cancelBtn.setText("取消");
		
		vernameOldTxt.setVisibility(View.GONE);
		vernameNewTxt.setVisibility(View.GONE);
		apklengthTxt.setVisibility(View.GONE);
		tipsTxt.setVisibility(View.GONE);

		contentTxt.setText("\r\n确定要删除好友“" + friend.getNick() + "”吗？");
		contentTxt.setTextSize(18);
		
		updateBtn.setOnClickListener(new HzConfirmClick(this));
		cancelBtn.setOnClickListener(new HzCancelClick(this));
	}
	
    /**
	 * 删除好友
	 */
	public void deleteFriend(final User friend) {
		// The progress dialog cannot be dismissed by touching outside it, and it is handed to
		// HzDeleteTask together with the friend on a new thread.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new HzDeleteTask(this, friend, pd)).start();
	}
	
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Only a reply whose request code matches and whose result code is 769 is handled. Its
		// extras must exist, and only a "Result" of true adds the "DynamicObj" SkillNode at
		// position 0 and refreshes the adapter.
		if (requestCode == this.requestCode
				&& 769 == resultCode) {
			Boolean resultFlag = Boolean.valueOf(data.getExtras().getBoolean("Result",
					false));
			if (resultFlag) {
				SkillNode skillNode = (SkillNode) data.getExtras()
						.getSerializable("DynamicObj");			
				dynamicList.add(0, skillNode);
				dynamicAdapter.notifyDataSetChanged();
			}

		}
    }
}
