/*
 * Lists nearby pharmacies where medicine can be bought. onCreate shows the title spinner and runs
 * PharmacyFetchTask on a new thread. That task stores the server reply in responseJson and posts
 * message 0 to handler, and PharmacyResultHandler then parses the reply into pharmacies and fills
 * the list. Button taps inside list rows arrive as broadcasts to
 * PharmacyActivity$PharmacyReceiver, which calls requestCallDialog or starts map navigation. The
 * footer button opens ReimburseActivity.
 */
package com.rentato.doctor.activity.me.pharmacy;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.reimburse.ReimburseActivity;
import com.rentato.doctor.adapter.PharmacyAdapter;
import com.rentato.doctor.model.ServiceItem;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class PharmacyActivity extends BaseActivity {

	/**
	 * These fields are package-visible so the fetch task and the result handler can read and
	 * replace them directly.
	 */
	ListView listView;
	PharmacyAdapter adapter;

	ProgressBar progressBar;
	private TextView tipsView;
	private Button footerButton;
	private PharmacyActivity$PharmacyReceiver receiver;

	/**
	 * The fetch thread writes responseJson before it posts message 0. PharmacyResultHandler reads
	 * it when that message arrives and rebuilds pharmacies from it every time.
	 */
	List pharmacies = null;
	String responseJson = "";
	// 获取药店信息
	Runnable fetchTask = new PharmacyFetchTask(this);

	// 获取药店信息消息响应
	Handler handler = new Handler(new PharmacyResultHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_pharmacy);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		// PharmacyFetchTask reads prefsHelper, so prefsHelper must be assigned before the fetch
		// thread starts below.
		context = this;
		prefsHelper = PrefsHelper.getDefault(context);

		// 设置标题
		((TextView) findViewById(R.id.titleTxt)).setText("买药");

		// 点击左上角返回按钮监听
		findViewById(R.id.leftBtn).setOnClickListener(this);

		progressBar = (ProgressBar) this.findViewById(R.id.titleProbar);

		// 底部按钮
		footerButton = (Button) findViewById(R.id.footerBtn);
		tipsView = (TextView) findViewById(R.id.headerTips);

		String tipsText = "<font color=\"#7F7F7F\">到以下药店买药，可以在安康报销</font>"
				+ "<font color=\"#F00D0D\">10%</font>"
				+ "<font color=\"#7F7F7F\">的药费。</font>";
		tipsView.setText(Html.fromHtml(tipsText));

		listView = (ListView) findViewById(R.id.mListView);
		// The empty view shows while no adapter is set, which stays the case when the fetch fails
		// or returns no pharmacies.
		listView.setEmptyView(findViewById(R.id.empty));

		footerButton.setOnClickListener(this);

		// The spinner stays visible until PharmacyResultHandler hides it on message 0, which the
		// task sends even after a failure.
		progressBar.setVisibility(View.VISIBLE);
		(new Thread(fetchTask)).start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// 动态注册广播接收器，只注册一次
		if (receiver == null) {
			receiver = new PharmacyActivity$PharmacyReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PharmacyClick");
			registerReceiver(receiver, filter);
		}
	}

	// 供广播接收器调用，弹出拨打电话确认弹窗
	static void requestCallDialog(PharmacyActivity activity,
			ServiceItem pharmacy) {
		// This static entry point lets the receiver reach the private showCallDialog.
		activity.showCallDialog(pharmacy);
	}

	// 点击拨打电话后确认弹窗
	private void showCallDialog(ServiceItem pharmacy) {
		// The dialog's own callBtn and cancelBtn are its only exits, because it is made
		// non-cancelable.
		final LayoutDialog dialog = new LayoutDialog(context,
				R.style.customDialog, R.layout.layout_dialog_call);
		dialog.setCancelable(false);
		dialog.show();

		// 获取屏幕的尺寸封装到point
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		defaultDisplay.getSize(point);
		int screenWidth = point.x;

		// 获取弹窗的屏幕属性，并对齐进行修改，宽度为屏幕的宽
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// This replaces the layout's width with the full screen width in pixels, read from the
		// default display.
		layoutParams.width = screenWidth;
		dialog.getWindow().setAttributes(layoutParams);

		TextView dialogText = (TextView) dialog.findViewById(R.id.infoTxt);
		Button callButton = (Button) dialog.findViewById(R.id.callBtn);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelBtn);

		// price holds the first phone number, the same one CallClickListener dials.
		dialogText.setText("是否拨打电话：" + pharmacy.getPrice());

		callButton.setOnClickListener(new CallClickListener(this, dialog,
				pharmacy));

		cancelButton
				.setOnClickListener(new DismissClickListener(this, dialog));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 注销广播
		context.unregisterReceiver(receiver);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onWidgetClick(View v) {
		// Receives clicks from the views that registered this activity as their listener in
		// onCreate.
		switch (v.getId()) {
		case R.id.leftBtn:// 返回
			finish();
			break;
		// 查看报销
		case R.id.footerBtn:
			startActivity(new Intent(context, ReimburseActivity.class));
			break;
		default:
			break;
		}
	}

}
