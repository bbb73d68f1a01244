/*
 * Click handler for a chat voice message. A click plays the message's local audio file and
 * animates the bubble icon, or stops playback if this message is already playing. The static
 * isPlaying and current track the one active player across all instances, so clicking another
 * message first stops the current one. Playing a received message sends a read ack outside group
 * chats and marks it listened; a failed download starts a FetchMessageTask. The activity must be a
 * ChatActivity, whose playMsgId holds the id of the playing message.
 */
package com.rentato.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.msg.ChatActivity;

import java.io.File;

public class VoicePlayer implements OnClickListener {

	/**
	 * Shared by every instance, so only one voice message plays at a time; current names the
	 * instance that must be stopped.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayer current = null;
	BaseAdapter adapter;
	ImageView iconView;
	Activity activity;
	ImageView unreadIcon;
	private AnimationDrawable animation = null;
	EMMessage message;
	VoiceMessageBody voiceBody;
	private EMMessage.ChatType chatType;
	/**
	 * Created in play and released either by stopPlaying or by VoiceCompletionListener, which also
	 * sets it to null.
	 */
	MediaPlayer player = null;

	public VoicePlayer(EMMessage message, ImageView view, ImageView unreadView,
			BaseAdapter adapter, Activity activity, String username) {
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		unreadIcon = unreadView;
		this.adapter = adapter;
		iconView = view;
		this.activity = activity;
		chatType = message.getChatType();
	}

	public void stopPlaying() {
		// animation is assigned only in startAnimation, so this call needs an earlier play to have
		// reached that step.
		animation.stop();
		// Replaces the animated drawable with the static icon for the bubble's side.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			iconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			iconView.setImageResource(R.drawable.chatto_voice_playing);
		}
		if (player != null) {
			player.stop();
			player.release();
		}
		isPlaying = false;
		((ChatActivity) activity).playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	public void play(String localPath) {
		File file = new File(localPath);
		if (file.exists()) {
			((ChatActivity) activity).playMsgId = message.getMsgId();
			AudioManager audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			player = new MediaPlayer();
			// With the speaker option on, the music stream is unmuted and set to half its maximum
			// by integer division; a maximum of 15 gives 7. With it off, the speakerphone is
			// turned off, in-call mode is set and the voice-call stream is used, so sound comes
			// from the earpiece.
			if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
				int maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
				audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_PLAY_SOUND);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						maxVolume / 2, AudioManager.FLAG_PLAY_SOUND);
			} else {
				audioManager.setSpeakerphoneOn(false);// 关闭扬声器
				// 设定为正在通话中，从听筒出声
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			try {
				// 播放音频地址：localPath是传递进来的音频的绝对地址
				player.setDataSource(localPath);
				// prepare opens the file synchronously before start. An exception anywhere in this
				// block is caught below; if it comes before the flags are set, nothing plays and
				// isPlaying stays false.
				player.prepare();
				player.setOnCompletionListener(new VoiceCompletionListener(
						this));
				// The flags are set before start, so a click arriving during playback finds this
				// instance as current.
				isPlaying = true;
				current = this;
				player.start();
				startAnimation();
				// 如果是接收的消息
				if (message.direct == EMMessage.Direct.RECEIVE) {
					try {
						// 设置已读回执是在播放时而不是onClick中
						if (!message.isAcked) {
							// isAcked is set before the ack call and reset if that call throws, so
							// a later play can try the ack again.
							message.isAcked = true;
							// 群聊时不发送已读回执
							if (chatType != EMMessage.ChatType.GroupChat)
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
						}
					} catch (Exception e) {
						message.isAcked = false;
					}
					// 标记为已听
					if (!message.isListened()
							&& unreadIcon != null
							&& unreadIcon.getVisibility() == View.VISIBLE) {
						// 隐藏未播放标记
						unreadIcon.setVisibility(View.INVISIBLE);
						// The message is marked listened only while the unread dot is visible; the
						// dot is hidden at once instead of waiting for a redraw.
						EMChatManager.getInstance().setMessageListened(message);
					}
				}

			} catch (Exception e) {
			}
		}
	}

	private void startAnimation() {
		if (message.direct == EMMessage.Direct.RECEIVE) {
			iconView.setImageResource(R.anim.voice_from_icon);
		} else {
			iconView.setImageResource(R.anim.voice_to_icon);
		}
		// This works because the R.anim resources set above are animation-list drawables, so
		// getDrawable returns an AnimationDrawable.
		animation = (AnimationDrawable) iconView.getDrawable();
		animation.start();
	}

	@Override
	public void onClick(View v) {
		// A click on the playing message only stops it. A click on any other message stops the
		// current one and then starts this one.
		if (isPlaying) {
			if (((ChatActivity) activity).playMsgId != null
					&& ((ChatActivity) activity).playMsgId.equals(message.getMsgId())) {
				current.stopPlaying();
				return;
			}
			current.stopPlaying();
		}

		// A sent message plays directly from its local path. A received message plays only after
		// its status is SUCCESS and the file exists.
		if (message.direct == EMMessage.Direct.SEND) {
			// 本地音频路径
			String st = voiceBody.getLocalUrl();
			play(st);

		} else {// 接收的消息
			// 检查是否下载完成
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()) {
					play(voiceBody.getLocalUrl());
				} else {
					// 这个音频文件不存在
					System.err.println("file not exist");
				}
			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT)
						.show();
			} else if (message.status == EMMessage.Status.FAIL) {
				// On FAIL the same toast is shown and a fetch is started. Its completion refreshes
				// the list, so a later click can play the message.
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT)
						.show();
				new FetchMessageTask(this).execute();
			}

		}
	}
}
