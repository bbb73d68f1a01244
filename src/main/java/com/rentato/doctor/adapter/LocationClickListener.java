/*
 * Opens a map screen for a tapped location message, passing the latitude, longitude and address as
 * extras.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.util.LatLng;
import com.rentato.doctor.activity.msg.BaiduMapActivity;

public class LocationClickListener implements View.OnClickListener {

	LatLng location;
	String address;
	final MessageAdapter outer;
	
	public LocationClickListener(MessageAdapter outer,LatLng loc,String address) {
		this.outer = outer;
		location=loc;
		this.address=address;
	}

	/**
	 * 启动地图查看位置界面
	 */
	@Override
	public void onClick(View v) {

			// The intent is built from the adapter's context but started from the adapter's
			// activity.
			Intent intent = new Intent(outer.context,BaiduMapActivity.class);
			intent.putExtra("latitude", location.latitude);
			intent.putExtra("longitude", location.longitude);
			intent.putExtra("address", address);
			outer.activity.startActivity(intent);
		
	}

}
