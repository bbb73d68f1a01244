/*
 * Study screen built around a grid of study categories. onCreate starts StudyListTask on a new
 * thread only for a stored user whose role type is "1". That task fills studyJson and posts
 * message 0 to handler, and StudyMessageHandler then builds studyList and the adapter on the main
 * thread. Other users get the game entry hidden and no list loaded. Tapping a cell opens its
 * videos, and the game entry opens a web page.
 */
package com.rentato.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.StudyGridAdapter;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.webview.WebViewActivity;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class StudyActivity extends BaseActivity {
	Context context;
	GridView gridView;
	List studyList;
	StudyGridAdapter adapter;
	private DatabaseDao userStore;
	private DoctorInfo currentUser = null;// 当前登录的用户
	String studyJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_study);
		context = this;
		userStore = new DatabaseDao(context);
		currentUser = userStore.getUserInfo();// 当前登录用户
		this.gridView = (GridView) findViewById(R.id.mGrid);
		this.gridView.setEmptyView(findViewById(R.id.mGridEmpty));
		// The item listener reads studyList by position; the grid has items only after
		// StudyMessageHandler has built the adapter from that list.
		this.gridView.setOnItemClickListener(new StudyItemClickListener(this));
		
		if (currentUser != null && currentUser.getRoleType().equals("1")) {// 加载学习数据
			new Thread(loadTask).start();
		} else {// 隐藏游戏入口
			findViewById(R.id.studyGame).setVisibility(View.GONE);
		}
	}

	/**
	 * Both fields are set by instance initializers, which run before onCreate, so the task and the
	 * Handler exist before the thread starts. A Handler created without a Looper binds to the
	 * thread that constructs the activity.
	 */
	Runnable loadTask = new StudyListTask(this);

	Handler handler = new Handler(new StudyMessageHandler(this));

	/************************************************************************
	 * 程序入口
	 */
	@Override
	public void initView() {

	}

	/************************************************************************
	 * 其他事件监听
	 */
	@Override
	public void onWidgetClick(View view) {
		switch (view.getId()) {
		case R.id.studyGame: {
			// For a stored user, the query appends the ypId, name and role type; with no stored
			// user, the bare URL is opened.
			String gameUrl = ServerUrls.serverUrl + "/game/SickerInjection";
			if (currentUser != null) {
				gameUrl += "?id=" + currentUser.getYpId() + "&name="
						+ currentUser.getName() + "&type="
						+ currentUser.getRoleType();
			}
			context.startActivity(new Intent(context, WebViewActivity.class)
					.putExtra("title", "休息一下")
					.putExtra("content", gameUrl));
			break;
		}
		default:
			break;
		}
	}

	/************************************************************************
	 * 添加返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Only the first back-key event is handled here; held-key repeats and other keys get
			// the default handling.
			CommonUtils.handleBackPress(context);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
