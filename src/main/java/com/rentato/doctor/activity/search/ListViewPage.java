/*
 * Shows search results for a keyword and search type passed in the starting Intent. onCreate reads
 * the extras, binds the views, shows the progress bar and starts ListPageLoader on a new thread.
 * The loader fills responseJson and posts message 2049 to handler. Its ListPageMessageHandler then
 * parses the reply into results and sets adapter on the list. Row taps go to
 * ListPageItemClickListener, which reads results by position.
 */
package com.rentato.doctor.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.DoctorSearchAdapter;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class ListViewPage extends BaseActivity {
	private static final int MSG_SEARCH_DONE = 2049;
	DoctorSearchAdapter adapter;
	ProgressBar progressBar;
	ListView listView;
	String keyword = "";
	String responseJson = "";
	/**
	 * 999 matches none of the types ListPageLoader handles, so without a SearchType_key extra no
	 * request is sent.
	 */
	int searchType = 999;
	List results;

	Runnable loadTask = new ListPageLoader(this);

	/**
	 * The Handler is built in a field initializer while the activity is created on the main
	 * thread. Messages sent from the loader thread are therefore handled on the main thread, where
	 * the views may be touched.
	 */
	Handler handler = new Handler(new ListPageMessageHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_listview_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("SearchType_key")) {
				searchType = bundle.getInt("SearchType_key");
			}
			if (bundle.containsKey("key")) {
				keyword = bundle.getString("key");
			}
		}

		progressBar = (ProgressBar) findViewById(R.id.titleProbar);
		TextView title = (TextView) findViewById(R.id.titleTxt);
		// The keyword doubles as the screen title.
		title.setText(keyword);
		findViewById(R.id.leftBtn).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.mListView);
		View emptyView = findViewById(R.id.mSearchEmpty);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new ListPageItemClickListener(this));

		// The views are looked up before the thread starts, because the completion message updates
		// progressBar and listView.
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
