/*
 * Shows one user's details from a DoctorInfo passed as the serializable extra "UserBasicInfoObj",
 * with a doctor layout or a patient layout chosen by role type, and lets the signed-in user ask to
 * add that user as a friend. onCreate loads the image options, reads the extra and binds the
 * views, then calls populateViews once. The add button checks the stored own ypId and the
 * application's user map before opening the request dialog, whose buttons get SearchConfirmClick
 * and SearchCancelClick. sendFriendRequest shows a progress dialog and runs AddContactTask on a
 * new thread. Both Back and the left button leave through closePage.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.StringUtils;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class DetailsSearchActivity extends BaseActivity {

	private TextView nameTxt,infoTxt1,infoTxt2,authLvTxt,ageTxt,titleTxt;
	private ImageView workCardImg,avatarImg,sexImg;
	EditText reasonEdt;
	
	private View authLvLayout;
	
	ProgressDialog progressDialog = null;
	
	private DisplayImageOptions headOptions;
	private DisplayImageOptions emptyPhotoOptions;
	
	LayoutDialog addFriendDialog;
	
	DoctorInfo userInfo;
	
	private String htmlText = "", specialtyJson;
	/**
	 * populateViews builds the skills summary in a local of the same name, so this field stays ""
	 * there.
	 */
	String summary = "";

	@Override
	public void init() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_contact_details);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		context = this;
		prefsHelper = PrefsHelper.getDefault(context);
		// 工作证图片显示配置
		emptyPhotoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				
				// 头像图片显示配置（圆角）
				headOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				
		// userInfo stays null without the extra, and populateViews calls methods on it, so callers
		// must pass it.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			if (bundle.containsKey("UserBasicInfoObj")) {
				userInfo = (DoctorInfo) bundle.getSerializable("UserBasicInfoObj");
			}
		}
		
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        
        findViewById(R.id.leftBtn).setOnClickListener(this);

        nameTxt = (TextView) findViewById(R.id.nameTxt);
        infoTxt1 = (TextView) findViewById(R.id.infoTxt1);
        infoTxt2 = (TextView) findViewById(R.id.infoTxt2);
        authLvTxt = (TextView) findViewById(R.id.authLvTxt);
        ageTxt = (TextView) findViewById(R.id.ageTxt);
        
        avatarImg = (ImageView) findViewById(R.id.avatarImg);
        workCardImg = (ImageView) findViewById(R.id.workCardImg);
        sexImg = (ImageView) findViewById(R.id.sexImg);
        
        authLvLayout = findViewById(R.id.authLvlayout);

		populateViews();
	}
	
	private void populateViews() {

        ImageLoader.getInstance().displayImage(userInfo.getPersonImagePath(), avatarImg, headOptions);
        
        // Role type "1" selects the doctor layout and any other value the patient layout; a null
        // role type throws.
        if (userInfo.getRoleType().equals("1")) {
        	titleTxt.setText("医生详情资料");
        	
        	nameTxt.setText(userInfo.getName());
        	
			// An empty hospital name is replaced on the passed object itself with "保密" before it
			// is displayed.
			if(TextUtils.isEmpty(userInfo.getHospitalName())) {
				userInfo.setHospitalName("保密");
			}
			
			String summary = "";
			specialtyJson = userInfo.getSkills();
			
			// Skills are a JSON object whose "root" array holds objects with a "name"; the names
			// are joined with a full-width comma, so [{"name":"A"},{"name":"B"}] gives "A，B". A
			// parse error shows a toast and keeps any names gathered so far.
			try {
				if (!TextUtils.isEmpty(specialtyJson)) {
					JSONObject object = new JSONObject(specialtyJson);
					JSONArray array = object.optJSONArray("root");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							if ("".equals(summary)) {
								summary = summary + obj.optString("name");
							} else {
								summary = summary + "，" + obj.optString("name");
							}
						}
					}
				}
			} catch (JSONException e) {
				Toast.makeText(context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
    		
        	htmlText = "<font color=\"#808080\"><strong>医邻号：</strong></font>" +
			"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getYpId()) +
			"</font>" +
			
			"<br/><font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getHospitalName()) +
			"</font>" +
			"<br/>";
			infoTxt1.setText(Html.fromHtml(htmlText));
			
			htmlText = "<font color=\"#808080\"><strong>科室：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getKeshi()) +
					"</font>" +
					
					"<br/><font color=\"#808080\"><strong>专长：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(summary) +
					"</font>";
			infoTxt2.setText(Html.fromHtml(htmlText));
			
			// Auth level "1" shows intermediate, "2" senior, "9" junior (intern), and any other
			// value plain junior; a null level throws.
			String authStr = "";
			if (userInfo.getAuthLv().equals("1")) {
				authStr = " 中级认证";
			} else if (userInfo.getAuthLv().equals("2")) {
				authStr = " 高级认证";
			} else if (userInfo.getAuthLv().equals("9")) {
				authStr = " 初级认证（实习）";
			} else {
				authStr = " 初级认证";
			}
			authLvTxt.setText(authStr);
			
			String workCardStr = userInfo.getWorkCardImage();
			ImageLoader.getInstance().displayImage(workCardStr, workCardImg, emptyPhotoOptions);
        	
		} else {
			// Patients have no auth level or work card, so both views are hidden.
			authLvLayout.setVisibility(View.GONE);
			workCardImg.setVisibility(View.GONE);
			titleTxt.setText("患者详情资料");
			
			// No catch here: a null sex throws, and any value other than "女" shows the male icon.
			if (userInfo.getSex().equals("女")) {
				sexImg.setImageResource(R.drawable.ic_female);
			} else {
				sexImg.setImageResource(R.drawable.ic_male);
			}
			
			String ageStr = userInfo.getAge();
			
			// A null, literal "null" or empty age shows as "0岁 ".
			if (ageStr==null || ageStr.equals(null) || ageStr.equals("null") || TextUtils.isEmpty(ageStr)) {
				ageStr = "0";
			}
			ageTxt.setText(ageStr+"岁 ");
			
			nameTxt.setText(userInfo.getName());
			
			// For patients the region line is filled from getExtra, not from a position field.
			htmlText = "<font color=\"#808080\"><strong>医邻号：</strong></font>" +
			"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getYpId()) +
			"</font>" +
			
			"<br/><font color=\"#808080\"><strong>地　区：</strong></font>" +
			"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getExtra()) +
			"</font>" +
			"<br/>";
			infoTxt1.setText(Html.fromHtml(htmlText));
			
			htmlText = "<font color=\"#808080\"><strong>病　　名：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getTitle()) +
					"</font>" +
					
					"<br/><font color=\"#808080\"><strong>不适症状：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getDescribe()) +
					"</font>" +

					"<br/><font color=\"#808080\"><strong>过敏药物：</strong></font>" +
					"<font color=\"#808080\">" + StringUtils.toDisplayText(userInfo.getAllergyDrug()) +
					"</font>";
			infoTxt2.setText(Html.fromHtml(htmlText));
		}
	}
	
	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			closePage();
			break;
		case R.id.addBtn:
	    	// A request needs the user's own ypId in preferences; a target ypId already present in
	    	// the application's user map gets a toast instead of the dialog.
	    	if (!TextUtils.isEmpty(prefsHelper.getString("ypId", ""))) {
	    		if (DFApplication.getInstance().getUserInfoMap().containsKey(userInfo.getYpId())) {
		    		Toast.makeText(context, "此用户已是你的好友", Toast.LENGTH_SHORT).show();
		    	} else {
		    		showAddFriendDialog();
		    	}
			} else {
				Toast.makeText(context, R.string.isnot_yilin_user_available, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
     * 用户申请界面
     */
    private void showAddFriendDialog() {
    	// The dialog is shown first and only then widened to the full screen width through its
    	// window attributes.
    	addFriendDialog = new LayoutDialog(context, R.style.customDialog,
				R.layout.layout_dialog_edt);
    	addFriendDialog.show();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;

		WindowManager.LayoutParams p = addFriendDialog.getWindow().getAttributes();
		p.width = screenWidth;

		addFriendDialog.getWindow().setAttributes(p);

		// Kept in a field rather than a local variable, unlike the two buttons.
		reasonEdt = (EditText) addFriendDialog.findViewById(R.id.reasonEdt);
		Button okBtn = (Button) addFriendDialog.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) addFriendDialog.findViewById(R.id.cancelBtn);
		
		okBtn.setOnClickListener(new SearchConfirmClick(this));
		cancelBtn.setOnClickListener(new SearchCancelClick(this));
    }
    
	/***
	 * 发送联系人申请信息
	 */
	final void sendFriendRequest() {
		// Kept in a field and shown before the thread starts, so it is visible while
		// AddContactTask runs.
		progressDialog = new ProgressDialog(DetailsSearchActivity.this);
		progressDialog.setMessage("正在发送请求...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new AddContactTask(this)).start();
	}
    
	@Override
	public void onBackPressed() {
		// Back goes through closePage, the same as the left button.
		closePage();
	}
	
	/**
	 * 页面退出方法，进行GC内存回收及页面释放
	 */
    final void closePage() {
    	// Asks the runtime for garbage collection and finalization before finishing; both calls
    	// are only requests that the runtime may ignore.
    	System.gc();
    	System.runFinalization();
    	finish();
    }
}
