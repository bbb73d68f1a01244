/*
 * Screen for adding a case record with a title and body text. Both fields start from drafts kept
 * in preferences. The add button checks that neither field is empty and that the network is up,
 * then shows a progress dialog and runs the upload task on a new thread. The handler uses
 * AddCaseInfoHandler as its callback.
 */
package com.rentato.doctor.activity.friend;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.PhoneUtils;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class AddCaseInfoActivity extends BaseActivity {
	private EditText infoEdt;
	String titleText;
	String infoText;


	DatabaseDao userManager;

	DoctorInfo currentUser = null;
	String userId = "";
	String caseInfoJson = "";
	SkillNode caseRecord;
	public static final int REQUEST_CODE_ADD_CASE = 0x0301;


	/**
	 * This field is static, so one dialog reference is shared by every instance of this screen.
	 */
	static ProgressDialog uploadDialog;

	private EditText titleEdt;
	private static final int REQUEST_CODE_PICK = 0x0303;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_release);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		// userId stays "" when the extras or the key are absent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("userId")) {
				userId = bundle.getString("userId", "");
			}
		}
		context = this;
		preferences = PrefsHelper.getDefault(context);
		userManager = new DatabaseDao(context);
		// currentUser is read once here from the local database.
		currentUser = userManager.getUserInfo();

		initViews();
	}

	/*
		初始化view
	 */
	public void initViews() {
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		TextView rightTxt = (TextView) findViewById(R.id.rightTxt);
		titleTxt.setText("添加病例");
		rightTxt.setText("添加");
		rightTxt.setOnClickListener(this);
		titleEdt = (EditText) findViewById(R.id.titleDynamicEdt);
		infoEdt = (EditText) findViewById(R.id.infoDynamicEdt);

		// Drafts stored under these keys refill the fields, and both default to "".
		titleText = preferences.getString("titleDynamicStr", "");
		infoText = preferences.getString("infoDynamicStr", "");
		titleEdt.setText(titleText);
		infoEdt.setText(infoText);

		// Only the two text fields of this layout are used, so the picture, sharing and grid
		// sections are hidden.
		findViewById(R.id.addPicLayout).setVisibility(View.GONE);
		findViewById(R.id.isShareLayout).setVisibility(View.GONE);
		findViewById(R.id.noScrollgridview).setVisibility(View.GONE);

	}

	public void closePage() {

	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.leftBtn: // 返回
				finish();
				break;
			case R.id.rightTxt: // 添加
				titleText = titleEdt.getText().toString();
				infoText = infoEdt.getText().toString();
				// The content check runs only after the title check passes.
				if (PhoneUtils.checkNotEmpty(context, titleText, "标题不能为空")
						&& PhoneUtils.checkNotEmpty(context, infoText, "内容不能为空")) {
					// Network is checked before the dialog appears, so an offline tap leaves no
					// dialog open.
					if (!CommonUtils.isNetworkAvailable(context)) {
						Toast.makeText(context, R.string.network_isnot_available,
								Toast.LENGTH_SHORT).show();
						return;
					}
					uploadDialog = ProgressDialog.show(context, null, "正在上传病例，请稍候...");
					new Thread(uploadTask).start();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Field initializers run before onCreate, so the uploader receives this activity before its
	 * views and preferences are set. It is only started from the click handler.
	 */
	Runnable uploadTask = new CaseInfoUploader(
			AddCaseInfoActivity.this);
	Handler handler = new Handler(new AddCaseInfoHandler(this));
}
