/*
 * First page of a doctor search menu whose title and options depend on the stored user's roleType.
 * Of its five rows, layout1 opens nearby users with UserType_key "1". layout2, layout3 and layout4
 * open SearchEditActivity with SearchType_key 3, 6 and 7. layout5 opens the second menu page.
 */
package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import sun.geoffery.libaray.activity.BaseActivity;

public class SearchDoctorPage1Activity extends BaseActivity {
	private DatabaseDao userSession;
	private DoctorInfo currentUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search_doctor_page1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		// Unlike SearchDoctorActivity, the user is loaded here without first checking the ypId
		// preference, and roleType is then read from it directly.
		userSession = new DatabaseDao(context);
		currentUser = userSession.getUserInfo();
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		// roleType "0" hides layout3 and layout4, the rows that start types 6 and 7.
		// SearchEditActivity fills those searches from the user's hospital and school names.
		if (currentUser.getRoleType().equals("0")) {
			titleTxt.setText("找医师");
			findViewById(R.id.layout3).setVisibility(View.GONE);
			findViewById(R.id.layout4).setVisibility(View.GONE);
		}
		if (currentUser.getRoleType().equals("1"))
			titleTxt.setText("找同行");

		findViewById(R.id.leftBtn).setOnClickListener(this);
		// Listeners are set even on the hidden rows, but a view set to GONE receives no taps.
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		findViewById(R.id.layout4).setOnClickListener(this);
		findViewById(R.id.layout5).setOnClickListener(this);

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
			startActivity(new Intent(context, NearbyActivity.class).putExtra(
					"UserType_key", "1"));
			break;
		case R.id.layout2:
			startActivity(new Intent(context, SearchEditActivity.class)
					.putExtra("SearchType_key", 3));
			break;
		case R.id.layout3:
			startActivity(new Intent(context, SearchEditActivity.class)
					.putExtra("SearchType_key", 6));
			break;
		case R.id.layout4:
			startActivity(new Intent(context, SearchEditActivity.class)
					.putExtra("SearchType_key", 7));
			break;
		case R.id.layout5:
			startActivity(new Intent(context, SearchDoctorPage2Activity.class));
			break;
		}
	}
}
