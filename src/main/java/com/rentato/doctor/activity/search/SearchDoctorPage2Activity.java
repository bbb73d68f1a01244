/*
 * Second page of the doctor search menu, opened from SearchDoctorPage1Activity. It titles itself
 * by the stored user's roleType. layout1, layout2 and layout3 go to SearchEditActivity with
 * SearchType_key 5, 4 and 1. layout4 opens AddContactActivity for a signed-in user and shows a
 * toast otherwise. Unlike SearchDoctorActivity, no network check is made before these screens
 * open.
 */
package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.AddContactActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class SearchDoctorPage2Activity extends BaseActivity {
	private DatabaseDao userSession;
	private DoctorInfo currentUser = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search_doctor_page2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		userSession = new DatabaseDao(context);
		prefs = PrefsHelper.getDefault(context);
		currentUser = userSession.getUserInfo();
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		// Only roleType "0" and "1" set a title, so any other role keeps the layout's title text.
		if (currentUser.getRoleType().equals("0")) {
			titleTxt.setText("找医师");
		}
		if (currentUser.getRoleType().equals("1"))
			titleTxt.setText("找同行");

		findViewById(R.id.leftBtn).setOnClickListener(this);
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		findViewById(R.id.layout4).setOnClickListener(this);

	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.layout1:
			startActivity(new Intent(context, SearchEditActivity.class)
			.putExtra("SearchType_key", 5));
			break;
		case R.id.layout2:
			startActivity(new Intent(context, SearchEditActivity.class)
			.putExtra("SearchType_key", 4));
			break;
		case R.id.layout3:
			startActivity(new Intent(context, SearchEditActivity.class)
			.putExtra("SearchType_key", 1));
			break;
		case R.id.layout4:
			// A non-empty ypId preference counts as signed in. This is read from the prefs loaded
			// in onCreate, not from currentUser.
			if (!TextUtils.isEmpty(prefs.getString("ypId", ""))) {
				startActivity(new Intent(context, AddContactActivity.class)
						.putExtra("title", "医邻号或手机号搜索"));
			} else {
				Toast.makeText(context,
						R.string.isnot_yilin_user_available,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
