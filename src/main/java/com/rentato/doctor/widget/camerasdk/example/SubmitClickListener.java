/*
 * Opens the image picker through activity.startPicker() whenever the view it is attached to is
 * clicked.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.view.View;

	class SubmitClickListener implements View.OnClickListener
	{
		final MainActivity activity;

		SubmitClickListener(MainActivity mainactivity)
		{
			super();
			this.activity = mainactivity;
		}

       public void onClick(View view)
       {
		   activity.startPicker();
        }
    }
