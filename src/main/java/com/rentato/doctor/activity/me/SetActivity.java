/*
 * Settings hub that routes taps to profile editing, personal space, certification, skills, a web
 * game and inner settings. The current user is read once from DatabaseDao in onCreate and decides
 * which layouts and editors apply. A user returned by an editor is held in resultUser. It is
 * handed back to this screen's caller on exit, through both the title button and the back key.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.widget.webview.WebViewActivity;

import sun.geoffery.libaray.activity.BaseActivity;

public class SetActivity extends BaseActivity {
	private DatabaseDao dataSource;
	private DoctorInfo currentUser = null;
	private DoctorInfo resultUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_set_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		((TextView) findViewById(R.id.titleTxt)).setText("设置");
		findViewById(R.id.leftBtn).setOnClickListener(this);
		context = this;

		dataSource = new DatabaseDao(context);
		currentUser = dataSource.getUserInfo();
		// Only role type "1" keeps the doctor-only section visible.
		if (!currentUser.getRoleType().equals("1")) {
			findViewById(R.id.doctorLayout).setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finishWithResult();
			break;
		case R.id.mydetailLayout:
			// Role "0" opens the patient editor and any other role opens the doctor editor; both
			// use request code 0x3001.
			if (currentUser.getRoleType().equals("0")) {
				startActivityForResult(new Intent(context, EditPatientActivity.class),
						0x3001);
			} else {
				Intent intent = new Intent(context, EditDoctorActivity.class);
				startActivityForResult(intent, 0x3001);
			}
			break;
		case R.id.myspaceLayout:

			Intent intent = new Intent(context, MySpaceActivity.class);
			intent.putExtra("UserBasicInfoObj", currentUser)
			.putExtra("isMe", true);
			startActivity(intent);
			break;
		case R.id.myauthLayout:
			startActivity(new Intent(context, AuthActivity.class));
			break;
		case R.id.myproLayout:
			startActivity(new Intent(context, SkillActivity.class));
			break;
		case R.id.mygameLayout:
			String url = ServerUrls.serverUrl + "/game/SickerInjection";
			// With a user present, the query is plain concatenation: ypId 1001, name A and role 1
			// give .../game/SickerInjection?id=1001&name=A&type=1.
			if (currentUser != null)
				url += "?id=" + currentUser.getYpId() + "&name="
						+ currentUser.getName() + "&type="
						+ currentUser.getRoleType();
			startActivity(new Intent(context, WebViewActivity.class)
					.putExtra("title", "休息一下")
					.putExtra("content", url));
			break;
		case R.id.mysetLayout:
			startActivity(new Intent(context, SetInActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts to result code 0x3001. A null user extra leaves any earlier resultUser in place.
		switch (resultCode) {
		case 0x3001:
			DoctorInfo item = (DoctorInfo) data.getExtras().getSerializable(
					"UserBasicInfoObj");
			if (item != null) {
				resultUser = item;
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	private void finishWithResult() {
		// Without an edited user no result is set, so the caller receives the default cancelled
		// result.
		if (resultUser != null) {
			Intent intent = new Intent();
			intent.putExtra("UserBasicInfoObj", resultUser);
			this.setResult(0x3001, intent);
		}
		finish();
	}
}
