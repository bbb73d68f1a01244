/*
 * Finishes the fragment's two background loads on the handler's thread: both cases parse
 * responseJson into moments and save them locally, then 5378 resets pageIndex and refreshes the
 * list, while 5379 appends the new items, notifies the adapter and updates the load state.
 */
package com.rentato.doctor.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class OriginalityMessageHandler implements Handler.Callback
{
	final Zx2OriginalityFragment fragment;

	OriginalityMessageHandler(Zx2OriginalityFragment zx2OriginalityFragment) {fragment = zx2OriginalityFragment;}

	@Override
	public boolean handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			case 5378:
				fragment.loadingView.onIndexSelected(1);
				ArrayList moments = fragment.parseDynamics(fragment.responseJson);
				fragment.dbManager.saveDynamics(moments, "DynamicZixun");
				// reload the list only when the category has changed
				if (fragment.lastCategory != fragment.getCurrentCategory())
				{
					fragment.pageIndex = 0;
					fragment.refreshList();
				}
				break;
			case 5379:
				fragment.loadingView.onIndexSelected(1);
				ArrayList more_moments = fragment.parseDynamics(fragment.responseJson);
				fragment.dbManager.saveDynamics(more_moments, "DynamicZixun");
				fragment.appendLoadedItems();
				fragment.adapter.notifyDataSetChanged();
				fragment.updateLoadState();
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
