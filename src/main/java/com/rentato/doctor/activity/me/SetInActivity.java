/*
 * Inner settings screen offering password change, clearing local data, a version check with
 * update, an about page and logout. The version check runs VersionCheckRunnable on a background
 * thread, with VersionCheckHandler behind this activity's handler; versionJson is the reply text
 * that showUpdateDialog parses. downloadUpdate shows a progress dialog and starts
 * ApkDownloadThread, and installApk hands a file to the system installer. Logout passes through a
 * confirmation dialog whose buttons get this activity, and logout() delegates to DFApplication.
 */
package com.rentato.doctor.activity.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.login.ForgetPwdActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class SetInActivity extends BaseActivity {
	private static final int REQUEST_CODE_SPARE_1 = 4359;
	private static final int REQUEST_CODE_SPARE_2 = 4360;
	private DatabaseDao dataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_settingin);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		((TextView) findViewById(R.id.titleTxt)).setText("设置");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		context = this;
		prefs = PrefsHelper.getDefault(context);

		dataSource = new DatabaseDao(context);

		((TextView) findViewById(R.id.infoTxt)).setText("V "
				+ CommonUtils.getAppVersionName(context));
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		findViewById(R.id.layout4).setOnClickListener(this);
		findViewById(R.id.layout5).setOnClickListener(this);
		findViewById(R.id.layout6).setOnClickListener(this);
	}

	/**
	 * Declared after onCreate, but field initializers run before onCreate, so the task and the
	 * handler exist before any click.
	 */
	String versionJson = "";
	Runnable updateCheckTask = new VersionCheckRunnable(this);
	Handler handler = new Handler(new VersionCheckHandler(this));

	@Override
	public void initData() {
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.layout1:
			Intent intent = new Intent(context, ForgetPwdActivity.class).putExtra(
					"title", "修改密码");
			startActivity(intent);
			break;
		case R.id.layout2:
			// clearAll runs on the UI thread before the toast appears.
			dataSource.clearAll();
			Toast.makeText(context, "清理成功", Toast.LENGTH_LONG).show();
			break;
		case R.id.layout4:
			Toast.makeText(context, "正在检测新版本，请稍候...", Toast.LENGTH_LONG).show();
			// Each tap starts a new thread, so repeated taps run checks in parallel.
			new Thread(updateCheckTask).start();
			break;
		case R.id.layout5:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.layout6:
			final LayoutDialog dialog2 = new LayoutDialog(context,
					R.style.customDialog, R.layout.layout_dialog_logout);
			// Not cancelable, so neither back nor an outside tap dismisses it; both buttons'
			// listeners receive the dialog.
			dialog2.setCancelable(false);
			dialog2.show();
			Display display = getWindowManager().getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			int width = point.x;
			WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
			// The full screen width is applied to the window's attributes after show().
			lp.width = width;
			dialog2.getWindow().setAttributes(lp);

			Button okButton = (Button) dialog2.findViewById(R.id.updateBtn);
			Button cancelButton = (Button) dialog2.findViewById(R.id.cancelBtn);
			okButton.setOnClickListener(new LogoutClickListener(this, dialog2));
			cancelButton.setOnClickListener(new CancelLogoutClickListener(this,
					dialog2));
			break;
		}
	}

	void logout() {
		// The progress dialog cannot be closed by an outside touch; it is handed to LogoutCallback
		// together with this activity.
		final ProgressDialog pd = new ProgressDialog(SetInActivity.this);
		pd.setMessage("正在退出登录..");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DFApplication.getInstance().logout(new LogoutCallback(this, pd));
	}

	final void showUpdateDialog() {
		final LayoutDialog dialog2 = new LayoutDialog(context, R.style.customDialog,
				R.layout.layout_dialog_update);
		dialog2.setCancelable(false);
		dialog2.show();
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
		lp.width = width;
		// Three quarters of the screen height, with the integer division done first: 1920 gives
		// 480*3 = 1440, and 1001 gives 250*3 = 750.
		lp.height = (height / 4) * 3;
		dialog2.getWindow().setAttributes(lp);

		TextView textView1 = (TextView) dialog2.findViewById(R.id.vernameOldTxt);
		TextView textView2 = (TextView) dialog2.findViewById(R.id.vernameNewTxt);
		TextView textView3 = (TextView) dialog2.findViewById(R.id.apklengthTxt);
		TextView textView4 = (TextView) dialog2.findViewById(R.id.contentTxt);
		Button okButton = (Button) dialog2.findViewById(R.id.updateBtn);
		Button cancelButton = (Button) dialog2.findViewById(R.id.cancelBtn);
		try {
			// optString returns an empty string for a missing key. If versionJson is not valid
			// JSON, the exception is printed, the labels keep their layout text, and the buttons
			// are still wired.
			JSONObject json = new JSONObject(versionJson);
			textView1.setText("当前版本：V " + CommonUtils.getAppVersionName(context));
			String vername = "最新版本：" + json.optString("vername");
			String time = json.optString("time");
			// The update time is added on a new line only when the reply contains one.
			if (!TextUtils.isEmpty(time)) {
				vername += "\r\n更新时间：" + time;
			}
			textView2.setText(vername);
			textView3.setText("新版本大小：" + json.optString("apklength"));
			textView4.setText(json.optString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		okButton.setOnClickListener(new ConfirmClickListener(this, dialog2));
		cancelButton
				.setOnClickListener(new DismissClickListener(this, dialog2));
	}

	ProgressDialog progressDialog;
	protected void downloadUpdate() {
		// Kept in a field rather than a local, and the download thread is given this activity. The
		// horizontal style with no cancel leaves the bar up until code closes it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new ApkDownloadThread(this).start();
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW with the APK MIME type routes the file to the system package installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

}
