/*
 * Search entry screen. initView loads the stored user from the local database, sets the two titles
 * by role type and sizes the search layout. onWidgetClick routes taps on the patient, doctor and
 * scan entries to their screens. A tap is refused with an alarm sound, a vibration and a toast
 * when the saved login response says "isAuthed" is "false", and with a toast when there is no
 * network.
 */
package com.rentato.doctor.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.search.SearchDoctorPage1Activity;
import com.rentato.doctor.activity.search.SearchEditActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.qrcode.scan.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;
import sun.geoffery.libaray.utils.VibrationUtil;

/**
 * 搜索入口
 */
public class SearchActivity extends BaseActivity {
	private DatabaseDao userStore;
	private DoctorInfo currentUser = null;// 当前登录的用户

	private TextView patientTitleView, doctorTitleView;// 标题

	/***************************************************************************
	 * 程序入口
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_main_search_new);
		context = this;
		prefsHelper = PrefsHelper.getDefault(context);
		userStore = new DatabaseDao(context);
		currentUser = userStore.getUserInfo();

		patientTitleView = (TextView) findViewById(R.id.searchPatTitleTxt);
		doctorTitleView = (TextView) findViewById(R.id.searchDocTitleTxt);
		// 根据角色类型设置标题
		if (currentUser.getRoleType().equals("0")) {
			patientTitleView.setText("找患友");
		}
		if (currentUser.getRoleType().equals("1")) {
			doctorTitleView.setText("找同行");
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Makes the layout a square 100 pixels narrower than the screen; on a 1080-pixel-wide
		// display it becomes 980 by 980.
		int w = metrics.widthPixels - 100;
		findViewById(R.id.searchLayout).getLayoutParams().width = w;
		findViewById(R.id.searchLayout).getLayoutParams().height = w;
	}

	/***************************************************************************
	 * 布局元素点击事件
	 */
	@Override
	public void onWidgetClick(View view) {
		// Only the exact text "false" blocks the tap. An empty or unparsable goJson keeps that
		// default and blocks, but a response without isAuthed gives "" and lets the tap through.
		String status = "false", goJson = prefsHelper.getString("goJson", "");
		if (!TextUtils.isEmpty(goJson)) {
			try {
				status = new JSONObject(goJson).optString("isAuthed");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (status.equals("false")) {// 非认证用户
			Uri notificationUri = RingtoneManager.getDefaultUri(
					RingtoneManager.TYPE_ALARM);
			Ringtone r = RingtoneManager.getRingtone(context, notificationUri);
			r.play();// 播放提醒音
			VibrationUtil.vibrate2(context, 500);// 震动设置
			Toast.makeText(context, "您还没有通过认证，请稍候再试", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!CommonUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
		} else {
			switch (view.getId()) {
			// Each empty image case falls through to its title case, so the image and the title
			// open the same screen. Patient search passes SearchType_key 2.
			case R.id.searchPatImg: {// 搜索病友
			}
			case R.id.searchPatTitleTxt: {// 搜索病友
				startActivity(new Intent(context, SearchEditActivity.class)
						.putExtra("SearchType_key", 2));
			}
				break;
			case R.id.searchDocImg: {// 搜索医生
			}
			case R.id.searchDocTitleTxt: {// 搜索医生
				startActivity(new Intent(context,
						SearchDoctorPage1Activity.class));
			}
				break;
			case R.id.scanLayout: {
				startActivity(new Intent(context, CaptureActivity.class));
			}
				break;
			default:
				break;
			}
		}
	}

	/***************************************************************************
	 * 添加返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is consumed and handed to handleBackPress; held-key
		// repeats and other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			CommonUtils.handleBackPress(context);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
