/*
 * Checks connectivity before the first load: with no network it only shows a short toast,
 * otherwise it starts the fragment's loadTask on a new thread and updates the load state at once.
 */
package com.rentato.doctor.fragment;

import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.utils.CommonUtils;

class MedicalNetworkCheckTask implements Runnable
{
	final Zx3MedicalFragment fragment;

	MedicalNetworkCheckTask(Zx3MedicalFragment zx3MedicalFragment) {fragment = zx3MedicalFragment;}

	@Override
	public void run() 
	{
		if (!CommonUtils.isNetworkAvailable(fragment.context)) 
			Toast.makeText(fragment.context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		else 
		{
			new Thread(fragment.loadTask).start();
			fragment.updateLoadState();
		}
	}
}
