/*
 * Enables the requested-count field only while the multi option is checked; any other choice
 * disables it and clears its text so that no stale count remains.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.widget.RadioGroup;

import com.rentato.doctor.R;

class ModeCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener
{
	final MainActivity activity;

    ModeCheckListener(MainActivity mainactivity)
    {
        super();
        this.activity = mainactivity;
    }

    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
	    if(i == R.id.multi)
	    {
	    	activity.requestNumEdt.setEnabled(true);
	    	return;
	    }
	    else
	    {
	    	activity.requestNumEdt.setEnabled(false);
	    	activity.requestNumEdt.setText("");
	    	return;
	    }
    }
}
