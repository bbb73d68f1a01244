/*
 * Switches the message screen's tab host when one of its radio buttons is checked. Patient, doctor
 * and group map to tabTags[0], [1] and [2], and the chosen tab's tip marker is hidden. The add
 * button is shown for every tab except the group one.
 */
package com.rentato.doctor.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.rentato.doctor.R;

final class MsgTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MsgActivity activity;
	
	MsgTabCheckListener(MsgActivity act){
		activity = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.addButton
				.setVisibility(checkedId == R.id.groupRbtn ? View.GONE
						: View.VISIBLE);
		switch (checkedId) {
		case R.id.patientRbtn:
			activity.patientTip.setVisibility(View.INVISIBLE);
			activity.tabHost.setCurrentTabByTag(activity.tabTags[0]);
			break;
		case R.id.doctorRbtn:
			activity.doctorTip.setVisibility(View.INVISIBLE);
			activity.tabHost.setCurrentTabByTag(activity.tabTags[1]);
			break;
		case R.id.groupRbtn:
			activity.groupTip.setVisibility(View.INVISIBLE);
			activity.tabHost.setCurrentTabByTag(activity.tabTags[2]);
			break;
		default:
			break;

		}
	}
}
