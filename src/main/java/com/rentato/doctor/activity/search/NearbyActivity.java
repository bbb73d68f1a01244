/*
 * Lists users near the current location. onCreate loads the signed-in user from the local database
 * when a ypId preference is set. It picks the title from the UserType_key extra and the user's
 * roleType, then shows the progress bar and runs NearbyLoader on a new thread. The loader stores
 * its reply in responseJson and sends message 2305 to handler, which passes it to
 * NearbyResultHandler on the main thread. Row taps go to NearbyItemClickListener.
 */
package com.rentato.doctor.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.DoctorSearchAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.LocationHelper;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class NearbyActivity extends BaseActivity {
	private static final int MSG_NEARBY_DONE = 2305;
	DoctorSearchAdapter adapter;
	ProgressBar progressBar;
	ListView listView;
	private String title = "";
	List results;
	String userType = "";
	String responseJson = "";
	/**
	 * Stays null when no ypId is stored, and NearbyLoader then sends no ypId field.
	 */
	DoctorInfo currentUser = null;
	private DatabaseDao userSession;

	Runnable loadTask = new NearbyLoader(this);

	Handler handler = new Handler(new NearbyResultHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search_nearby);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		new LocationHelper(context);
		prefs = PrefsHelper.getDefault(context);
		// A non-empty ypId preference is the signed-in test, and only then is the user read from
		// DatabaseDao.
		if (!TextUtils.isEmpty(prefs.getString("ypId", ""))) {
			userSession = new DatabaseDao(context);
			currentUser = userSession.getUserInfo();
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("UserType_key")) {
				// The same value is sent by NearbyLoader as the roleType form field.
				userType = bundle.getString("UserType_key");
				// Title choice, traced case by case. With userType "1", roleType "1" gets the peer
				// title and any other role gets the doctor title. With userType "0", roleType "0"
				// and "1" each get their own title, and any other role leaves title empty. Without
				// a signed-in user, only userType decides.
				if (currentUser != null) {
					if (userType.equals("1")) {
						if (currentUser.getRoleType().equals("1")) {
							title = "附近的同行";
						} else
							title = "附近的医生";
					} else if (userType.equals("0")) {
						if (currentUser.getRoleType().equals("0")) {
							title = "附近的患友";
						}
						if (currentUser.getRoleType().equals("1")) {
							title = "附近的患者";
						}
					}
				} else {
					if (userType.equals("1"))
						title = "附近的医生";
					else if (userType.equals("0"))
						title = "附近的患者";
				}
			}
		}

		progressBar = (ProgressBar) findViewById(R.id.titleProbar);
		titleView = (TextView) findViewById(R.id.titleTxt);
		titleView.setText(title);
		findViewById(R.id.leftBtn).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.mSearchList);
		View emptyView = findViewById(R.id.mSearchEmpty);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new NearbyItemClickListener(this));

		// Views are bound before the loader starts, because the completion message updates them.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(loadTask).start();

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
		}

	}

}
