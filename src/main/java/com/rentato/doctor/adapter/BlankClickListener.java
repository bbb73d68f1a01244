/*
 * Holds an ExamListAdapter, but its onClick has an empty body, so taps trigger no action.
 */
package com.rentato.doctor.adapter;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
	final ExamListAdapter adapter;
	
	BlankClickListener(ExamListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View arg0) {

	}
	
}
