/*
 * Screen for finding a user and sending a friend request. A search runs when the find button is
 * tapped, or at once when a result extra is passed in. searchUser rejects empty input, the current
 * user's own name or username, and existing friends before it starts the search task on a new
 * thread, whose replies arrive through the handler. Tapping the add button opens a reason dialog,
 * and the request itself runs on a worker thread behind a progress dialog.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.common.DetailsSearchActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.widget.dialog.LayoutDialog;
import com.rentato.doctor.widget.qrcode.scan.CaptureActivity;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 添加好友页面
 */
public class AddContactActivity extends BaseActivity {
	private DatabaseDao dataManager;
	private Button addBtn;

	private DoctorInfo currentUser = null;
	String userInfoJson = "";
	EditText noteEdt;

	LinearLayout userLayout;
	TextView nameTxt;
	TextView infoTxt;
	ImageView avatarImg;

	DisplayImageOptions avatarOptions;
	private TextView rightTextView;
	/**
	 * Both extras default to "". title selects the heading text, and result prefills the search
	 * box.
	 */
	private String title = "";
	private String result = "";
	private static final int REQUEST_CODE_ADD = 0x0401;
	private ImageView qrcodeImg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_firend_add_contact);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				title = bundle.getString("title");
			}
			if (bundle.containsKey("result")) {
				result = bundle.getString("result");
			}
		}
		context = this;
		preferences = PrefsHelper.getDefault(context);
		dataManager = new DatabaseDao(context);
		currentUser = dataManager.getUserInfo();

		// RoundedBitmapDisplayer(100) rounds corners with a 100-pixel radius, and RGB_565 uses 2
		// bytes per pixel instead of 4.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut).showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();
		// This local TextView shadows the title field, so the check below reads this.title, the
		// extra.
		TextView title = (TextView) findViewById(R.id.titleTxt);
		rightTextView = (TextView) findViewById(R.id.rightTxt);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("查找");
		if(TextUtils.isEmpty(this.title)) {
			title.setText("添加好友");
		} else {
			title.setText(this.title);
		}

		rightTextView.setOnClickListener(this);
		findViewById(R.id.leftBtn).setOnClickListener(this);
		noteEdt = (EditText) findViewById(R.id.edit_note);
		addBtn = (Button) findViewById(R.id.indicator);
		addBtn.setText("添加");
		addBtn.setOnClickListener(this);
		// The add button starts hidden, and a tap on it only opens the reason dialog.
		addBtn.setVisibility(View.GONE);

		userLayout = (LinearLayout) findViewById(R.id.ll_user);
		nameTxt = (TextView) findViewById(R.id.name);
		infoTxt = (TextView) findViewById(R.id.info);
		avatarImg = (ImageView) findViewById(R.id.avatar);

		qrcodeImg = (ImageView) findViewById(R.id.qrcodeImg);
		qrcodeImg.setOnClickListener(this);

		// A non-empty result extra is copied into the box and searched at once. searchUser never
		// reads its view argument, so passing null works.
		if (!TextUtils.isEmpty(result)) {
			noteEdt.setText(result);
			searchUser(null);
		}

		userLayout.setOnClickListener(this);
	}

	/**
	 * 查找用户
	 *
	 * @param view
	 */
	public void searchUser(View view) {
		inputName = noteEdt.getText().toString();
		if (TextUtils.isEmpty(inputName)) {
			Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		}
		// Checks run in order, and each failure shows one toast and returns. For example, entering
		// the user's own display name stops here, before the username check.
		if (inputName.equals(currentUser.getName())) {
			Toast.makeText(context, "不能添加自己", Toast.LENGTH_SHORT).show();
			return;
		}
		if (DFApplication.getInstance().getUsername()
				.equals(inputName)) {
			Toast.makeText(context, "不能添加自己", Toast.LENGTH_SHORT).show();
			return;
		}
		// The friend check uses the application's user map keyed by username, the same map that a
		// contact delete removes from.
		if (DFApplication.getInstance().getUserInfoMap()
				.containsKey(inputName)) {
			Toast.makeText(context, "此用户已是你的好友", Toast.LENGTH_SHORT).show();
			return;
		}
		if (title.equals("医邻号或手机号搜索")) {
			new Thread(searchTask).start();
		} else {
			new Thread(searchTask).start();
		}
	}

	Runnable searchTask = new AddContactSearchTask(this);

	Handler handler = new Handler(new ContactQueryHandler(this));

	LayoutDialog reasonDialog;
	EditText reasonEdt;
	ProgressDialog progressDialog;
	private String inputName;
	String reasonText = "";

	/**
	 * 显示添加搜索好友理由dialog
	 */
	private void showReasonDialog() {
		// The dialog is widened to the full display width by editing its window attributes after
		// show(), so on a screen 1080 pixels wide it becomes 1080 pixels wide.
		reasonDialog = new LayoutDialog(context, R.style.customDialog,
				R.layout.layout_dialog_edt);
		reasonDialog.show();
		// 强制设置宽
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		int width = outSize.x;
		WindowManager.LayoutParams params = reasonDialog.getWindow()
				.getAttributes();
		params.width = width;
		reasonDialog.getWindow().setAttributes(params);
		// reasonDialog and reasonEdt are package-visible fields, so the OK and cancel listeners
		// built with this activity can reach them.
		reasonEdt = (EditText) reasonDialog.findViewById(R.id.reasonEdt);
		Button okBtn = (Button) reasonDialog.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) reasonDialog.findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new RequestMessageClickListener(this));
		cancelBtn.setOnClickListener(new DismissDialogListener(this));
	}

	/*
		发送添加好友申请
	 */
	final void sendFriendRequest() {
		// A new dialog replaces the field each time, and touches outside it don't dismiss it.
		progressDialog = new ProgressDialog(this);
		String stri = "正在发送请求...";
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new AddContactRunnable(this)).start();
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.leftBtn: { // 返回
				finish();
				break;
			}
			case R.id.qrcodeImg: { // 二维码扫描
				startActivity(new Intent(context, CaptureActivity.class));
				break;
			}
			case R.id.ll_user: // 查找到的用户
				// The details screen is opened with whatever basicInfo currently holds.
				startActivity(new Intent(context, DetailsSearchActivity.class)
						.putExtra("UserBasicInfoObj", basicInfo));
				break;
			case R.id.indicator: { // 添加好友
				showReasonDialog();
				break;
			}
			case R.id.rightTxt: { // 查找
				searchUser(v);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The database helper is closed before the superclass teardown.
		dataManager.close();
		super.onDestroy();
	}

	public void closePage() {

	}

	public void addFriendRequest(View view) {
		// This uses the same dialog setup as sendFriendRequest, but the worker is
		// AddFriendRunnable.
		progressDialog = new ProgressDialog(this);
		String stri = "正在发送请求...";
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new AddFriendRunnable(this)).start();
	}

	DoctorInfo basicInfo;
}
