/*
 * Starts the fragment's refreshTask on a fresh thread, so whoever runs this never blocks.
 */
package com.rentato.doctor.fragment;

class MedicalRefreshTask implements Runnable
{
	final Zx3MedicalFragment fragment;

	MedicalRefreshTask(Zx3MedicalFragment zx3MedicalFragment) {fragment = zx3MedicalFragment;}

	@Override
	public void run() {new Thread(fragment.refreshTask).start();}
}
