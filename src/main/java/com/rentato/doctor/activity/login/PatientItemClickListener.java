/*
 * Puts the clicked string from the illness list into illnessEdit and closes illnessPopup; the
 * list's items must be Strings, or the cast throws.
 */
package com.rentato.doctor.activity.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PatientItemClickListener implements AdapterView.OnItemClickListener{
	final FirstPatientActivity activity;

	PatientItemClickListener(FirstPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.illnessPopup.dismiss();
		String text = (String) ((ListView)parent).getItemAtPosition(position);		
		activity.illnessEdit.setText(text);
	}

}
