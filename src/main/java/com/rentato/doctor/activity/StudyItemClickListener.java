/*
 * Opens the video grid for a tapped study category, passing the element at that position in
 * studyList as the extra "StudyBeanObj". The cast throws ClassCastException if the element is not
 * Serializable.
 */
package com.rentato.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.activity.vedio.VedioGridActivity;

import java.io.Serializable;

class StudyItemClickListener implements AdapterView.OnItemClickListener {
	final StudyActivity activity;
	StudyItemClickListener(StudyActivity act){
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.startActivity(new Intent(activity.context, VedioGridActivity.class)
				.putExtra("StudyBeanObj", (Serializable) activity.studyList.get(position)));
	}
}
