/*
 * Starts the fragment's refreshTask on a fresh thread, so whoever runs this never blocks.
 */
package com.rentato.doctor.fragment;

class OriginalityRefreshTask implements Runnable 
{
	final Zx2OriginalityFragment fragment;

	OriginalityRefreshTask(Zx2OriginalityFragment zx2OriginalityFragment) {fragment = zx2OriginalityFragment;}

	@Override
	public void run() {new Thread(fragment.refreshTask).start();}
}
