/*
 * Screen for composing a post. The title and body are restored from preferences and saved back
 * before the photo picker opens. The picker options chosen in the radio groups are packed into
 * CameraParams, and picker results with data are passed on to ResultActivity. Publishing checks
 * the fields, the network and repeated taps, builds a Moment, shows a blocking dialog and runs
 * UploadTask on a new thread, which reports back through handler. A broadcast from ResultActivity
 * with the action registered here closes this screen.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.LoadingDialog;
import com.rentato.doctor.widget.camerasdk.model.CameraParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 添加照片界面
 */
public class MainActivity extends BaseActivity {

	private EditText titleEdt, infoEdt;
	private String title, info;
	private CheckBox shareCheckBox;
	private TextView shareTxt;
	private TextView publishTxt;
	// 相机参数
	private CameraParams cameraParams = new CameraParams();
	// 单选和多选
	private RadioGroup choiceModeGroup;
	// 是否显示相机
	private RadioGroup showCameraGroup;
	// 是否裁剪
	private RadioGroup cropGroup;
	// 滤镜功能
	private RadioGroup filterGroup;
	// 最大数量
	EditText requestNumEdt;
	/** 发表说说请求参数 **/
	Moment uploadRequest;
	// 本地数据库
	DatabaseDao accountHelper;
	// 用户信息
	DoctorInfo user = null;
	/** 返回结果字符串 **/
	String responseText = "";
	/**
	 * Replaced on each showProgress call, so at most one dialog is open at a time.
	 */
	LoadingDialog progressDialog = null;
	private RefreshDynamicReceiver refreshReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main_sdk);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		prefs = PrefsHelper.getDefault(context);
		accountHelper = new DatabaseDao(context);
		user = accountHelper.getUserInfo();
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView titleView = ((TextView) findViewById(R.id.titleTxt));
		publishTxt = ((TextView) findViewById(R.id.rightTxt));
		titleView.setText("\u5199\u52a8\u6001");
		publishTxt.setText("\u53d1\u8868");
		publishTxt.setOnClickListener(this);

		titleEdt = (EditText) findViewById(R.id.titleDynamicEdt);
		infoEdt = (EditText) findViewById(R.id.infoDynamicEdt);
		// The same preference keys are written by saveDraft and read by ResultActivity.onCreate.
		title = prefs.getString("titleDynamicStr", "");
		info = prefs.getString("infoDynamicStr", "");
		titleEdt.setText(title);
		infoEdt.setText(info);

		shareCheckBox = (CheckBox) findViewById(R.id.isShareCB);
		shareTxt = (TextView) findViewById(R.id.isShareTxt);

		// 只有角色类型为"1"的用户才显示分享选项
		if (user.getRoleType().equals("1")) {
			// Only role "1" users can toggle sharing by tapping the label; for other users both
			// views are hidden.
			shareTxt.setOnClickListener(this);
		} else {
			shareCheckBox.setVisibility(View.GONE);
			shareTxt.setVisibility(View.GONE);
		}

		((android.widget.TextView) findViewById(R.id.camerasdk_actionbar_title))
				.setText(getString(R.string.app_name));
		// 选择模式
		choiceModeGroup = (RadioGroup) findViewById(R.id.choice_mode);
		// 相机按钮
		showCameraGroup = (RadioGroup) findViewById(R.id.show_camera);
		// 请求数
		requestNumEdt = (EditText) findViewById(R.id.request_num);
		// 是否裁剪
		cropGroup = (RadioGroup) findViewById(R.id.rg_crop);
		// 是否使用滤镜
		filterGroup = (RadioGroup) findViewById(R.id.rg_filter);
		choiceModeGroup.setOnCheckedChangeListener(new ModeCheckListener(this));
		findViewById(R.id.button).setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.addPic).setOnClickListener(this);
	}

	/**
	 * Finishes this screen when ResultActivity.finishWithBroadcast sends its action, so leaving
	 * the result screen closes this one too; the intent's contents are ignored.
	 */
	public class RefreshDynamicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on the first resume, and unregistered in onDestroy.
		if (refreshReceiver == null) {
			refreshReceiver = new RefreshDynamicReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.complete");
			// This action string must match the one sent in ResultActivity.finishWithBroadcast.
			registerReceiver(refreshReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is null if the screen was never resumed; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}

	/**
	 * Copies each option into the cameraParams field, then opens the picker with request code 200,
	 * which onActivityResult handles.
	 */
	final void startPicker() {
		// 是否单选
		boolean singleModeChecked = (choiceModeGroup
				.getCheckedRadioButtonId() == R.id.single);
		cameraParams.setSingleMode(singleModeChecked);
		// 是否显示相机按钮
		boolean showCameraButtonChecked = (showCameraGroup
				.getCheckedRadioButtonId() == R.id.show);
		cameraParams.setShowCamera(showCameraButtonChecked);
		// 请求数
		if (!TextUtils.isEmpty(requestNumEdt.getText())) {
			int requestNum = Integer.valueOf(requestNumEdt.getText().toString());
			cameraParams.setRequestNum(requestNum);
		}
		// 是否支持裁剪
		boolean cropChecked = (cropGroup.getCheckedRadioButtonId() == R.id.crop_yes);
		cameraParams.setCrop(cropChecked);

		// Cropping requires single mode. The values set above stay on cameraParams even though no
		// picker is opened.
		if (cropChecked&&!cameraParams.isSingleMode()) {
			Toast.makeText(MainActivity.this, "\u9009\u62e9\u6a21\u5f0f\u5fc5\u987b\u4e3a\u5355\u9009", Toast.LENGTH_LONG).show();
			return;
		}
		// 是否支持滤镜功能
		boolean filterChecked = (filterGroup.getCheckedRadioButtonId() == R.id.filter_yes);
		cameraParams.setFilter(filterChecked);
		Intent intent = new Intent();
		// The picker is named by a string, so a rename shows up only at run time.
		intent.setClassName(getApplication(),
				"com.rentato.doctor.widget.camerasdk.PhotoPickActivity");
		Bundle bundle = new Bundle();
		// ResultActivity.loadImages reads the params back under this same key.
		bundle.putSerializable("extra_camerasdk_parameter",
				cameraParams);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}
	public void onDataLoaded() {
	}

	public void onDataCleared() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		switch (requestCode) {
			case 200:
				// Without result data nothing is forwarded.
				if (data != null) {
					intent = new Intent(this, ResultActivity.class);
					// ResultActivity.loadImages expects a CameraParams under
					// extra_camerasdk_parameter in these extras.
					intent.putExtras(data.getExtras());
					// ResultActivity's post goes back to this screen's caller.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init() {

	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.leftBtn:
				finish();
				break;
			case R.id.isShareTxt:
				// Tapping the label toggles the checkbox.
				shareCheckBox.setChecked(!shareCheckBox.isChecked());
				break;
			case R.id.addPic:
				// The draft is saved first so that ResultActivity, which reads the same preference
				// keys in onCreate, shows the text typed here.
				saveDraft();
				startPicker();
				break;
			case R.id.rightTxt:
				// 标题和内容不为空时上传动态
				title = titleEdt.getText().toString();
				info = infoEdt.getText().toString();
				// Because of &&, the content check runs only when the title check passes.
				if (PhoneUtils.checkNotEmpty(context, title, "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a")
						&& PhoneUtils.checkNotEmpty(context, info, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a")) {
					if (!CommonUtils.isNetworkAvailable(context)) {
						Toast.makeText(context, R.string.network_isnot_available,
								Toast.LENGTH_SHORT).show();
					} else {
						// 如果快速重复点击不做处理
						if (!CommonUtils.isRapidRepeat(2000)) {
							uploadDynamic();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	// 上传说说
	private void uploadDynamic() {
		// 实例化一个说说请求对象
		uploadRequest = new Moment();
		// 获取当前更新时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		String updateTime = formatter.format(curDate);
		// 如果是分享的话标签为1，否则为0
		if (shareCheckBox.isChecked()) {
			// UploadTask sends this label as isShare.
			uploadRequest.setLabel("1");
		} else {
			uploadRequest.setLabel("0");
		}
		uploadRequest.setYpId(user.getYpId());
		uploadRequest.setTitle(title);
		uploadRequest.setContent(info);
		uploadRequest.setUpdateTime(updateTime);
		uploadRequest.setAuthor(user.getPersonImagePath());
		uploadRequest.setOrigin(user.getName());
		uploadRequest.setSource(user.getYpId());
		uploadRequest.setCommentCount(1);
		// 用当前时间生成 id
		int ms = (int) System.currentTimeMillis();
		// The cast keeps only the low 32 bits of the millisecond clock: 5,000,000,000 ms becomes
		// 705,032,704, and other values can turn negative.
		uploadRequest.setId(ms);
		// The dialog cannot be cancelled by back or an outside touch.
		showProgress("\u8bf7\u7a0d\u5019...");
		// On that thread, UploadTask reads user and uploadRequest from this activity and ends by
		// sending message 0 to handler.
		new Thread(uploadRunnable).start();
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate.
	 */
	Runnable uploadRunnable = new UploadTask(this);
	/**
	 * Handler(Callback) binds to the Looper of the constructing thread, so messages sent from the
	 * upload thread are handled there.
	 */
	Handler handler = new Handler(new MainActivityHandler(this));

	public void showProgress(String msg) {
		// Any earlier dialog is cancelled before the new one is shown.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new LoadingDialog(context, msg);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Also refreshes the title and info fields from the edit boxes.
	 */
	private void saveDraft() {
		title = titleEdt.getText().toString();
		info = infoEdt.getText().toString();
		prefs.putString("titleDynamicStr", title);
		prefs.putString("infoDynamicStr", info);
	}
}
