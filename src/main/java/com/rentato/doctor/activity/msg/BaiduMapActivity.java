/*
 * Shows one location as plain text, or lets the user attach a typed address to the device's saved
 * coordinates and return them. onCreate picks the mode from whether the intent has "latitude".
 * onClick serves both the back button and the send button, and the send button is wired only in
 * pick mode.
 */
package com.rentato.doctor.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

/**
 * 位置消息的地图。地图是渲染器，这里是它的简单替身：只用文字显示地址和经纬度。
 * 带 "latitude"、"longitude"、"address" 打开时查看该位置；不带时为选位置发送：
 * 坐标取 LocationHelper 记下的本机位置（"jingWeiDu"，经度,纬度），地址由用户填写，
 * 发送后以同名 extra 返回。
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {
	private double latitude;
	private double longitude;
	private EditText addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView mapText = (TextView) findViewById(R.id.map_address);
		addressEdit = (EditText) findViewById(R.id.et_address);
		View sendButton = findViewById(R.id.btn_location_send);
		Intent intent = getIntent();
		// The check uses only "latitude", so a caller that passes it must also pass "longitude"
		// and "address", or they read as 0 and null.
		if (intent.hasExtra("latitude")) {
			latitude = intent.getDoubleExtra("latitude", 0);
			longitude = intent.getDoubleExtra("longitude", 0);
			mapText.setText(intent.getStringExtra("address") + "\n" + latitude + ", " + longitude);
			addressEdit.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
		} else {
			// The saved value is longitude first: "116.4,39.9" splits into lngLat[0]=116.4 as
			// longitude and lngLat[1]=39.9 as latitude, and with nothing saved both become 0.0.
			String[] lngLat = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("jingWeiDu", "0.0,0.0").split(",");
			longitude = Double.parseDouble(lngLat[0]);
			latitude = Double.parseDouble(lngLat[1]);
			mapText.setText(latitude + ", " + longitude);
			sendButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_location_send) {
			String address = addressEdit.getText().toString().trim();
			// Only whitespace typed counts as empty after trim, so a blank address keeps the
			// screen open.
			if (address.length() == 0) {
				Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
				return;
			}
			// The result is set only on a successful send, so the back button finishes with the
			// default cancelled result and no data, which ChatActivity skips.
			setResult(RESULT_OK, new Intent().putExtra("latitude", latitude)
					.putExtra("longitude", longitude).putExtra("address", address));
		}
		finish();
	}
}
