/*
 * Opens the circle list screen from three entries on the me screen, but only when the network is
 * available. The clicked view's id picks the "type" extra: 0, 1 or 2. The doctor and patient
 * entries also hide their new-item flag. The activity then starts the list for a result and calls
 * sendClearFlagBroadcast.
 */
package com.rentato.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.DynamicListActivity;
import com.rentato.doctor.utils.CommonUtils;

final class CircleClickListener implements View.OnClickListener {
	final MeActivity activity;
	CircleClickListener(MeActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(activity.context)) {
			Toast.makeText(activity.context, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent it = new Intent(activity.context, DynamicListActivity.class);
			// An id outside these three cases adds no "type" extra, but the screen is still
			// started.
			switch (v.getId()) {
			case R.id.me_circle_tv://圈子明细
			{
				it.putExtra("type", 0);
				break;
			}
			case R.id.doctor_circle_ll://医生圈子
			{
				activity.doctorNewFlag.setVisibility(View.GONE);
				it.putExtra("type", 1);
				break;
			}	
			case R.id.patient_circle_ll://患者圈子
			{
				activity.patientNewFlag.setVisibility(View.GONE);
				it.putExtra("type", 2);
				break;
			}
			}
			activity.startActivityForResult(it, 10249);
			activity.sendClearFlagBroadcast();
		}
	}
}
