/*
 * Shows a searchable list of either hospital or school names, picked by the "type" extra, and
 * returns the text in the search box to the caller. onCreate reads the extra, sets the title and
 * the string array, wires the buttons, then calls loadItems to fill the list. The search watcher
 * and the item click listener are built around this activity and attached to the search box and
 * the list. Pressing the confirm button sends the search text back under "value" with RESULT_OK.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.IdNameAdapter;
import com.rentato.doctor.model.SkillNode;

import java.util.ArrayList;
import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class ChoiceActivity extends BaseActivity {

	EditText searchEdit;
	ListView listView;

	String[] itemNames;

	IdNameAdapter adapter;

	/**
	 * Stays empty when the launching intent has no "type" extra, so the equals() checks in
	 * onCreate are made on a non-null string in that case.
	 */
	private String type = "";

	/**
	 * Holds one SkillNode per entry of itemNames, in array order; loadItems fills it and gives the
	 * same list object to the adapter.
	 */
	List dataList = new ArrayList();
	private TextWatcher textWatcher = new ChoiceSearchWatcher(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature has to be requested before setContentView, or Android throws; the
		// custom title layout can only be set after the content view exists.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_choice);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		activity = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("type")) {
				this.type = extras.getString("type");
			}
		}

		TextView titleText = (TextView) findViewById(R.id.titleTxt);
		// "hospital" selects hospital_arys and its title, and "school" selects school_arys and its
		// title.
		if (type.equals("hospital")) {
			titleText.setText("选择工作医院");
			itemNames = getResources().getStringArray(R.array.hospital_arys);
		} else if (type.equals("school")) {
			titleText.setText("选择毕业学校");
			itemNames = getResources().getStringArray(R.array.school_arys);
		}

		findViewById(R.id.leftBtn).setOnClickListener(this);

		TextView rightBtn = (TextView) findViewById(R.id.rightTxt);
		rightBtn.setText("确定");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.keyEdt);
		listView = (ListView) findViewById(R.id.mListView);
		View emptyView = findViewById(R.id.mSearchEmpty);
		listView.setEmptyView(emptyView);

		// Runs after listView has been found, because loadItems gives the list its adapter, and
		// after itemNames has been chosen, because it reads that array.
		loadItems();

		listView.setOnItemClickListener(new ChoiceItemClickListener(this));

		searchEdit.addTextChangedListener(textWatcher);

	}

	/**
	 * Wraps each name in a SkillNode and appends it to dataList. The adapter is then built on the
	 * activity field set in onCreate, so this must be called after that assignment.
	 */
	final void loadItems() {
		for (int i = 0; i < itemNames.length; i++) {
			SkillNode node = new SkillNode(itemNames[i]);
			dataList.add(node);
		}
		adapter = new IdNameAdapter(activity, dataList);
		listView.setAdapter(adapter);
	}


	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;

		// Reuses the launching intent as the result, so its original extras go back along with
		// "value". The search text is returned whether or not it matches any list entry.
		case R.id.rightTxt:
			Intent intent = getIntent();
			intent.putExtra("value", searchEdit.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void initData() {

	}

}
