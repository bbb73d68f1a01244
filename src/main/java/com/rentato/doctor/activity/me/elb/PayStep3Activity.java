/*
 * Final withdrawal screen that only shows the completion layout; the back button and the main
 * button both simply close it.
 */
package com.rentato.doctor.activity.me.elb;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentato.doctor.R;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 提现步骤3
 * 
 */

public class PayStep3Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_pay3);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;

		((TextView) findViewById(R.id.titleTxt)).setText("提现完成");
		findViewById(R.id.leftBtn).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		// Behaves the same as back; step 1 has already closed itself, and step 2 closes before
		// opening this screen, so the user returns to the screen that opened step 1.
		case R.id.goBtn:
			finish();
			break;
		}
	}
}
