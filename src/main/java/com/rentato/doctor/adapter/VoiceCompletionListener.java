/*
 * When playback finishes, this releases the VoicePlayer's MediaPlayer and clears the field before
 * calling stopPlaying. stopPlaying then skips stopping the released player and only resets the
 * icon, the flags and the list.
 */
package com.rentato.doctor.adapter;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer voicePlayer;

	VoiceCompletionListener(VoicePlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}

	public void onCompletion(MediaPlayer mp) {
		voicePlayer.player.release();
		voicePlayer.player = null;
		voicePlayer.stopPlaying();
	};
}
