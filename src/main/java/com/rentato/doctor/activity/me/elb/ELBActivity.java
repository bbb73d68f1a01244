/*
 * Shows the stored coin balance and a list of coin records loaded in the background, and leads to
 * the withdrawal flow or a rules page. onCreate builds the views and then starts LoadRecordsTask
 * on a new thread. That task writes responseJson and messages handler, whose RecordsHandler
 * callback builds the adapter on the UI thread.
 */
package com.rentato.doctor.activity.me.elb;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.common.RuleActivity;
import com.rentato.doctor.adapter.PayAdapter;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.KeyValue;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 医邻币
 * 
 */

public class ELBActivity extends BaseActivity {

	ListView recordList;
	List<KeyValue> records;
	PayAdapter adapter;

	private TextView coinView;
	private DatabaseDao userManager;

	DoctorInfo user = null;
	/**
	 * Raw reply written by LoadRecordsTask on its worker thread and read by RecordsHandler; the
	 * empty default makes RecordsHandler report no response if the request throws.
	 */
	String responseJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_elb);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		prefs = PrefsHelper.getDefault(context);

		userManager = new DatabaseDao(context);
		user = userManager.getUserInfo();

		((TextView) findViewById(R.id.titleTxt)).setText("医邻币");
		findViewById(R.id.leftBtn).setOnClickListener(this);

		coinView = (TextView) findViewById(R.id.valueTxt);
		// The balance comes from the "coin" preference, defaulting to 0, not from the server
		// reply.
		coinView.setText("e:" + prefs.getInt("coin", 0));

		recordList = (ListView) findViewById(R.id.mList);

		// Shown when there are no withdrawal records
		TextView tv = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		tv.setLayoutParams(params);
		tv.setText("暂时没有提现记录");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setVisibility(View.GONE);

		((ViewGroup) recordList.getParent()).addView(tv);
		recordList.setEmptyView(tv);

		new Thread(loadRunnable).start();
	}

	@Override
	public void initData() {

	}

	/**
	 * Field initialisers, so the task and handler already exist when onCreate starts the thread.
	 */
	Runnable loadRunnable = new LoadRecordsTask(this);

	Handler handler = new Handler(new RecordsHandler(this));

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.goBtn:
			// The check is strict: a stored balance of 99 shows the dialog and stops, while 100
			// proceeds.
			if (prefs.getInt("coin", 0) < 100) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("你的医邻币不足100无法提现");
				builder.setTitle("提示");
				builder.setPositiveButton("好的", new DismissListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				return;
			}
			startActivity(new Intent(context, PayStep1Activity.class));
			break;
		case R.id.ruleLayout:
			// The rules screen receives a URL, not text, under the "content" extra.
			String url = ServerUrls.serverUrl
					+ "/ypBackend/common/getSettingValue?key=withdrawRule";
			startActivity(new Intent(context, RuleActivity.class).putExtra(
					"title", "兑换规则").putExtra("content", url));
			break;
		}
	}

}
