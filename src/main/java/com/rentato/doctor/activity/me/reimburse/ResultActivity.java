/*
 * Shows the confirmation screen that both result handlers open after a successful submit. The back
 * button simply closes it, and the footer button opens ReimburseHisActivity.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentato.doctor.R;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 申请报销
 * 
 */
public class ResultActivity extends BaseActivity {
	
	/** 查看报销记录按钮 */
	private Button footerButton;
	
	@Override
	public void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title has to be requested before setContentView and filled after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_reimburse_result);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        context = this;
        
        TextView titleTxt = (TextView)findViewById(R.id.titleTxt);
        titleTxt.setText("申请报销");
        
        findViewById(R.id.leftBtn).setOnClickListener(this);
        
		footerButton = (Button)findViewById(R.id.footerBtn);
		footerButton.setOnClickListener(this);
	}


	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.footerBtn:
			startActivity(new Intent(context, ReimburseHisActivity.class));
			// Finishing here keeps this screen off the back stack, so back from the history list
			// skips it.
			finish();
			break;
		
		default:
			break;
		}
	}
}
