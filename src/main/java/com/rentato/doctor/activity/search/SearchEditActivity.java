/*
 * Search screen shared by several search types, chosen by the SearchType_key extra. onCreate loads
 * the signed-in user when a ypId preference is set, then sets the title and input hint for the
 * type. It also wires the input, the button and the result list to SearchTextWatcher,
 * SearchKeyItemClickListener and this activity's click handler. Types 6 and 7 hide the input and
 * start SearchRequestTask at once on a new thread, with the query taken from the user's hospital
 * or school name. The button is made visible here only for type 2, and it opens NearbyActivity.
 */
package com.rentato.doctor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.ClearEditText;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class SearchEditActivity extends BaseActivity {
	private static final int MSG_SEARCH_EDIT_DONE = 4097;
	Button searchButton;
	ClearEditText searchInput;
	ListView resultList;
	List keywordResults;
	List doctorResults;
	private DatabaseDao userSession;
	ProgressBar progressBar;
	String searchText = "";
	private String title = "";
	String searchJson = "";
	/**
	 * 999 matches no case in onCreate's switch, so without the extra the title ends up empty.
	 */
	int searchType = 999;

	private DoctorInfo currentUser = null;

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	Runnable loadTask = new SearchRequestTask(this);

	/**
	 * Created during construction on the main thread, so messages sent to it are handled on the
	 * main thread by SearchResultHandler.
	 */
	Handler handler = new Handler(new SearchResultHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search_patient);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		prefs = PrefsHelper.getDefault(context);
		if (!TextUtils.isEmpty(prefs.getString("ypId", ""))) {
			userSession = new DatabaseDao(context);
			currentUser = userSession.getUserInfo();
		}

		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		progressBar = (ProgressBar) findViewById(R.id.titleProbar);
		// This text is replaced after the type switch by title, which is empty for an unknown
		// type.
		titleTxt.setText("找患者");
		findViewById(R.id.leftBtn).setOnClickListener(this);

		searchButton = (Button) findViewById(R.id.searchBtn);
		searchInput = (ClearEditText) findViewById(R.id.searchEdt);
		resultList = (ListView) findViewById(R.id.searchList);
		View emptyView = findViewById(R.id.mSearchEmpty);
		resultList.setEmptyView(emptyView);

		// For a user with roleType "0" only the button text changes. A click still opens
		// NearbyActivity with UserType_key "0".
		if (currentUser != null)
			if (currentUser.getRoleType().equals("0"))
				searchButton.setText("搜索附近的患友");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("SearchType_key")) {
				searchType = bundle.getInt("SearchType_key");
			}
		}
		// Types 1, 3, 4 and 5 set both a title and an input hint. Types 0 and 2 pick their title
		// by roleType. With no user, type 0 gets the same title as a role other than "1", while
		// type 2 gets the same title as role "1".
		switch (searchType) {
		case 0:
			if (currentUser != null) {
				if (currentUser.getRoleType().equals("1"))
					title = "专长搜索";
				else
					title = "病名搜索";
			} else
				title = "病名搜索";
			break;
		case 1:
			title = "医院名称搜索";
			searchInput.setHint("请输入医院名称搜索");
			break;
		case 2:
			searchButton.setVisibility(View.VISIBLE);
			if (currentUser != null) {
				if (currentUser.getRoleType().equals("1"))
					title = "找患者";
				else
					title = "找患友";
			} else
				title = "找患者";
			break;
		case 3:
			title = "医生姓名搜索";
			searchInput.setHint("输入医生姓名关键字搜索");
			break;
		case 4:
			title = "院校名称搜索";
			searchInput.setHint("请输入院校名称搜索");
			break;
		case 5:
			title = "按专长搜索";
			searchInput.setHint("请输专长名称搜索");
			break;
		case 6:
			title = "搜同院搜索";
			// Types 6 and 7 fill searchText from the stored user's hospital or school name instead
			// of from typing.
			searchText = currentUser.getHospitalName();
			break;
		case 7:
			title = "搜同校搜索";
			searchText = currentUser.getSchoolName();
			break;
		}
		titleTxt.setText(title);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Same rule as SearchDoctorActivity: on screens 480 pixels wide or narrower, the button
		// height becomes 80 pixels.
		if (displayMetrics.widthPixels <= 480) {
			findViewById(R.id.searchBtn).getLayoutParams().height = 80;
		}

		searchButton.setOnClickListener(this);
		searchInput.addTextChangedListener(textWatcher);
		resultList.setOnItemClickListener(new SearchKeyItemClickListener(this));

		if (searchType == 6 || searchType == 7) {
			// The input is hidden and the request starts at once, because the query comes from
			// searchText and not from typing.
			searchInput.setVisibility(View.GONE);
			new Thread(loadTask).start();
		}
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
		case R.id.searchBtn:
			// Offline, a toast is shown and nothing opens.
			if (!CommonUtils.isNetworkAvailable(context))
				Toast.makeText(context,
						R.string.network_isnot_available,
						Toast.LENGTH_SHORT).show();
			else
				startActivity(new Intent(context, NearbyActivity.class)
						.putExtra("UserType_key", "0"));
			break;
		}

	}

}
