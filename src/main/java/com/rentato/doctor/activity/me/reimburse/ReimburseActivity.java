/*
 * Reimbursement home screen. It lists service contacts from the application's user map, meaning
 * entries whose username has at most six characters. Each gets a display name and an
 * initial-letter header, and the list is sorted with UserComparator. Row taps go to
 * ReimburseItemClickListener, and the footer button opens ReimburseHisActivity.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.HanziToPinyin;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.ReimburseContactAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.DoctorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * [报销首页]
 * 
 */
public class ReimburseActivity extends BaseActivity {

	private ListView listView;
	/**
	 * This list is filled in place by loadContacts and handed to ReimburseContactAdapter, so the
	 * adapter sees the same list object.
	 */
	List contacts;
	private DatabaseDao dataManager;
	private ReimburseContactAdapter contactAdapter;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_reimburse);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		context = this;
		dataManager = new DatabaseDao(context);
		
		// 设置标题
		((TextView) findViewById(R.id.titleTxt)).setText("申请报销");

		// 点击左上角返回按钮监听
		findViewById(R.id.leftBtn).setOnClickListener(this);

		// 底部按钮
		submitButton = (Button) findViewById(R.id.footerBtn);
		submitButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.mListView);
		listView.setEmptyView(findViewById(R.id.empty));

		// 初始化通讯录信息
		contacts = new ArrayList<User>();
		// loadContacts clears and refills contacts, so contacts must be created before this call.
		loadContacts();

		// 有服务通讯录信息时显示列表和提示信息，否则隐藏提示信息
		if (contacts.size() > 0) {
			contactAdapter = new ReimburseContactAdapter(context, contacts);
			listView.setAdapter(contactAdapter);
			findViewById(R.id.headerTips).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.headerTips).setVisibility(View.GONE);
		}
		
		listView.setOnItemClickListener(new ReimburseItemClickListener(this));
	}

	/**
	 * 加载服务通讯录（用户名不超过6位的联系人）并排序
	 */
	private void loadContacts() {

		List<User> contactsList = new ArrayList<User>();

		Map<String, User> users = DFApplication.getInstance()
				.getUserInfoMap();

		try {
			for (Map.Entry<String, User> entry : users.entrySet()) {
				// The two fixed keys "item_new_friends" and "item_groups" are skipped.
				if (!entry.getKey().equals("item_new_friends")
						&& !entry.getKey().equals("item_groups")) {
					User user = entry.getValue();

					// 只显示服务通讯录
					if (user.getUsername().length() <= 6) {

						String ypId = user.getUsername();
						
						// 向数据库中查询名字
						DoctorInfo doc = dataManager.getFriendByYpId(ypId);

						// 如果数据库中，没有该数据
						if (doc == null) {
							user.setNick(user.getUsername());
							try {
								// The header is the first letter of the pinyin of the name's first
								// character, in upper case, so "张三" gives "Z". Any failure, such
								// as an empty name, gives "#".
								String headerName = HanziToPinyin.getInstance()
										.get(user.getUsername().substring(0, 1))
										.get(0).target.substring(0, 1)
										.toUpperCase(Locale.getDefault());
								user.setHeader(headerName);
							} catch (Exception e) {
								user.setHeader("#");
							}
							user.setEid(null);
						} else {
							user.setNick(doc.getName());

							try {
								String headerName = HanziToPinyin.getInstance()
										.get(doc.getName().substring(0, 1))
										.get(0).target.substring(0, 1)
										.toUpperCase(Locale.getDefault());
								user.setHeader(headerName);
							} catch (Exception e) {
								user.setHeader("#");
							}

							user.setEid(doc.getPersonImagePath());
						}

						contactsList.add(user);
					}

				}
			}
		} catch (Exception e) {
			// 出错时保留已加载的联系人
		}

		// Clearing and refilling keeps the list object that the adapter is given in onCreate.
		contacts.clear();
		contacts.addAll(contactsList);

		// Sorts in place, so the list order decides the row order in the adapter.
		Collections.sort(contacts, new UserComparator(this));

	}

	@Override
	public void initData() {

	}

	@Override
	public void onWidgetClick(View v) {
		switch (v.getId()) {
		// 点击左上角返回按钮
		case R.id.leftBtn:
			finish();
			break;

		// 查看报销历史
		case R.id.footerBtn:
			startActivity(new Intent(context, ReimburseHisActivity.class));
			break;
		}
	}

}
