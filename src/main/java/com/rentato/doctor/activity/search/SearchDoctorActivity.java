/*
 * Entry screen for finding doctors. It labels its buttons and title by the signed-in user's
 * roleType and routes each button to a search screen. The sick, hospital and name buttons open
 * SearchEditActivity with SearchType_key 0, 1 and 3. The nearby button opens NearbyActivity with
 * UserType_key "1", and the number button opens AddContactActivity only for a signed-in user. Each
 * click first checks the network.
 */
package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.AddContactActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class SearchDoctorActivity extends BaseActivity {
	private DatabaseDao userSession;
	private DoctorInfo currentUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search_doctor);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		prefs = PrefsHelper.getDefault(context);
		// The user is read only when a ypId preference is set. Otherwise currentUser stays null
		// and the layout's texts are kept.
		if (!TextUtils.isEmpty(prefs.getString("ypId", ""))) {
			userSession = new DatabaseDao(context);
			currentUser = userSession.getUserInfo();
		}
		Button docSearchNearbyBtn = (Button) findViewById(R.id.docSearchNearbyBtn);
		Button docSearchSickBtn = (Button) findViewById(R.id.docSearchSickBtn);
		if (currentUser != null) {
			// roleType "1" relabels the nearby and sick buttons. The sick button still opens
			// SearchEditActivity with type 0, which that screen titles by the same role.
			if (currentUser.getRoleType().equals("1")) {
				docSearchNearbyBtn.setText("附近的同行");
				docSearchSickBtn.setText("专长搜索");
			}
		}

		titleView = (TextView) findViewById(R.id.titleTxt);
		// With no signed-in user, the title view keeps whatever text the custom title layout gives
		// it.
		if (currentUser != null) {
			if (currentUser.getRoleType().equals("1")) {
				titleView.setText("找同行");
			} else
				titleView.setText("找医生");
		}

		findViewById(R.id.leftBtn).setOnClickListener(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Layout params are in pixels. On screens 480 pixels wide or narrower, four buttons get a
		// fixed height of 80, so a 480-wide screen gets 80-pixel buttons and a 720-wide one keeps
		// the layout's heights.
		if (displayMetrics.widthPixels <= 480) {
			findViewById(R.id.docSearchNearbyBtn).getLayoutParams().height = 80;
			findViewById(R.id.docSearchSickBtn).getLayoutParams().height = 80;
			findViewById(R.id.docSearchNumBtn).getLayoutParams().height = 80;
			findViewById(R.id.docSearchHospitalBtn).getLayoutParams().height = 80;
		}

	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		// The network check runs before the switch. While offline, even leftBtn only shows the
		// toast and does not close the screen.
		if (!CommonUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.docSearchSickBtn:
			startActivity(new Intent(context, SearchEditActivity.class)
					.putExtra("SearchType_key", 0));
			break;
		case R.id.docSearchNearbyBtn:
			startActivity(new Intent(context, NearbyActivity.class).putExtra(
					"UserType_key", "1"));
			break;
		case R.id.docSearchHospitalBtn:
			startActivity(new Intent(context, SearchEditActivity.class)
					.putExtra("SearchType_key", 1));
			break;
		case R.id.docSearchNameBtn:
			startActivity(new Intent(context, SearchEditActivity.class)
					.putExtra("SearchType_key", 3));
			break;
		case R.id.docSearchNumBtn:
			// Uses the same non-empty ypId test as onCreate. Without it, a toast is shown instead
			// of opening the contact search.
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
