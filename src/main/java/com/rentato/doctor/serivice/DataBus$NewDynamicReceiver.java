package com.rentato.doctor.serivice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataBus$NewDynamicReceiver extends BroadcastReceiver{
	final DataBus data;
	public DataBus$NewDynamicReceiver(DataBus data) {
		this.data = data;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Starts nothing while an upload runs, as onStartCommand does.
		if (data.needsInit) {
			data.startUpload();
		}
	}
}
