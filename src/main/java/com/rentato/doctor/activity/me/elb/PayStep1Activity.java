/*
 * First withdrawal screen: collects an amount and one of three payout types, then passes both as
 * string extras to PayStep2Activity. PayTypeListener writes the chosen type into payType, and
 * onViewClick checks it before moving on.
 */
package com.rentato.doctor.activity.me.elb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 提现步骤1
 * 
 */

public class PayStep1Activity extends BaseActivity {

	/**
	 * 0 means no type chosen yet; PayTypeListener sets 1, 2 or 3.
	 */
	int payType = 0;
	private EditText amountInput;
	private RadioGroup payTypeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_pay1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;

		((TextView) findViewById(R.id.titleTxt)).setText("提现");
		findViewById(R.id.leftBtn).setOnClickListener(this);

		amountInput = (EditText) findViewById(R.id.payValue);
		payTypeGroup = (RadioGroup) findViewById(R.id.payType);

		payTypeGroup.setOnCheckedChangeListener(new PayTypeListener(this));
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
		case R.id.goBtn:
			// The amount itself is not checked here; only a missing type blocks the next step.
			if(payType==0){
				Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(context, PayStep2Activity.class).putExtra(
					"coin", amountInput.getText().toString().trim()).putExtra(
					"accountType", String.valueOf(payType)));
			// Because this screen closes, pressing back from step 2 does not return here.
			finish();
			break;
		}
	}
}
