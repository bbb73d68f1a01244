/*
 * Asks EMChatManager to fetch the owning VoicePlayer's message off the main thread. It then
 * notifies that player's adapter on the main thread, so the list redraws with the new status.
 */
package com.rentato.doctor.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void> {
	final VoicePlayer owner;

	FetchMessageTask(VoicePlayer voicePlayer) {
		super();
		owner = voicePlayer;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		EMChatManager.getInstance().asyncFetchMessage(owner.message);

		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		owner.adapter.notifyDataSetChanged();
	};
}
