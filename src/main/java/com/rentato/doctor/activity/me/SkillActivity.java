/*
 * Shows the doctor's skill list in a swipeable list and keeps it in step with the server through
 * background threads. On creation, and again whenever the update screen returns, loadTask runs on
 * a new thread with the title progress bar shown. Leaving by the back key or the left button goes
 * through saveAndExit, which starts saveTask only when a network is available and a load response
 * exists. The runnables, the swipe listeners and the handler all take this activity and share its
 * fields, such as skillList, loadResponse, saveResponse and user.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.login.FirstDoctor2Activity;
import com.rentato.doctor.adapter.IdNameAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.swipemenu_listview.SwipeMenuListView;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class SkillActivity extends BaseActivity {
	private static final int REQUEST_CODE_SPARE_1 = 6401;
	private static final int REQUEST_CODE_SPARE_2 = 6402;
	/**
	 * Links the launch of the update screen to the reload in onActivityResult.
	 */
	private static final int REQUEST_CODE_UPDATE = 6403;
	private DatabaseDao dataSource;
	SwipeMenuListView listView;
	IdNameAdapter adapter;

	List skillList = null;
	/**
	 * Starts empty, and saveAndExit reads empty as "never loaded", so exiting skips the save.
	 */
	String loadResponse = "";
	String saveResponse = "";
	DoctorInfo user = null;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and its layout set after it, or
		// the window rejects the feature.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_skill);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		progressBar = (ProgressBar) findViewById(R.id.titleProbar);
		((TextView) findViewById(R.id.titleTxt)).setText("我的专长");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView rightText = (TextView) findViewById(R.id.rightTxt);
		rightText.setText("更新");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		// context and prefs come from BaseActivity and must be set before the network check and
		// the DAO use them.
		context = this;
		prefs = PrefsHelper.getDefault(context);
		dataSource = new DatabaseDao(context);

		// Read once here, and the update button reads its ypId later.
		user = dataSource.getUserInfo();
		listView = (SwipeMenuListView) findViewById(R.id.mListView);
		View emptyView = findViewById(R.id.empty);
		listView.setEmptyView(emptyView);
		// swipe menu creator, menu item and swipe listeners
		SkillSwipeMenuCreator creator = new SkillSwipeMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SkillSwipeItemListener(this));
		listView.setOnSwipeListener(new SkillSwipeStateListener(this));

		// With no network no load starts, so loadResponse stays empty.
		if (!CommonUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			new Thread(loadTask).start();
		}
	}

	Runnable loadTask = new SkillLoadRunnable(this);
	/**
	 * Field initializers run during construction on the main thread, so this Handler delivers the
	 * runnables' messages on the UI thread.
	 */
	Handler handler = new Handler(new SkillMessageHandler(this));

	/**
	 * At density 2.0, 90 dp gives 180 px, with any fraction cut off by the cast.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void initData() {
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			saveAndExit();
			break;
		case R.id.rightTxt:
			if (!CommonUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.network_isnot_available,
						Toast.LENGTH_SHORT).show();
			} else {
				// Stores ypId in preferences for the update screen, which is started with the
				// update flag.
				prefs.putString2("ypId", user.getYpId());
				Intent intent = new Intent(context, FirstDoctor2Activity.class);
				intent.putExtra("update", true);
				startActivityForResult(intent, REQUEST_CODE_UPDATE);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_UPDATE:
			progressBar.setVisibility(View.VISIBLE);
			// Reloads for every result code, including a cancelled update.
			new Thread(loadTask).start();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		saveAndExit();
	}

	private void saveAndExit() {
		if (!CommonUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			// Finishes without saving when offline.
			finish();
		} else if (TextUtils.isEmpty(loadResponse)) {
			// The skills never loaded, so saving would overwrite the server's list with nothing.
			finish();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// The activity stays open here while the save thread runs.
			new Thread(saveTask).start();
		}
	}

	Runnable saveTask = new SkillSaveRunnable(this);

}
