/*
 * Runs one conversation screen: onCreate picks the peer or group from the intent, marks the
 * conversation read, binds MessageAdapter and registers two ordered-broadcast receivers, plus a
 * group listener for group chats. Every outgoing message, typed or built from a picker result in
 * onActivityResult, goes through sendMessage, which only appends it to the conversation. The
 * adapter then sends it when it binds it. The static instance and playMsgId are shared with other
 * classes, and onDestroy undoes each registration made in onCreate.
 */
package com.rentato.doctor.activity.msg;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.GroupDetailsActivity;
import com.rentato.doctor.adapter.MessageAdapter;
import com.rentato.doctor.adapter.VoicePlayer;
import com.rentato.doctor.easemob.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 与一个用户（chatType 1，extra "userId"）或一个群（chatType 2，extra "groupId"）的聊天界面。
 * 发出文字、图片、语音、视频、文件和位置消息，长按菜单复制或删除，失败的消息确认后重发，
 * 打开即把会话记为已读；联系人被删（ContactDeletedRunnable）或群被解散、被移出群时关闭。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The value of the "chatType" extra, and anything other than 2 is treated as a single chat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * Request codes share one onActivityResult, so the resend codes and the picker codes must stay
	 * distinct.
	 */
	private static final int REQUEST_CODE_CONTEXT_MENU = 3;
	// 5 6 7 8 10 14：ResendClickListener 按消息类型用的重发确认
	private static final int REQUEST_CODE_PICTURE = 19;
	private static final int REQUEST_CODE_VOICE = 20;
	private static final int REQUEST_CODE_VIDEO = 21;
	private static final int REQUEST_CODE_FILE = 22;
	private static final int REQUEST_CODE_MAP = 23;
	private static final int REQUEST_CODE_GROUP_DETAIL = 24;

	/** 正在显示的聊天界面，没有时为 null */
	public static ChatActivity instance;
	/** 正在播放的语音消息 id（VoicePlayer 设置） */
	public String playMsgId;

	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ListView listView;
	private EditText editText;
	private View moreLayout;
	private TextView titleText;
	private BroadcastReceiver newMessageReceiver = new NewMessageReceiver();
	private BroadcastReceiver ackReceiver = new AckReceiver();
	private GroupChangeListener groupListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		instance = this;
		titleText = (TextView) findViewById(R.id.titleTxt);
		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		moreLayout = findViewById(R.id.more);
		findViewById(R.id.leftBtn).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);
		findViewById(R.id.btn_voice).setOnClickListener(this);
		findViewById(R.id.btn_video).setOnClickListener(this);
		findViewById(R.id.btn_file).setOnClickListener(this);
		findViewById(R.id.btn_location).setOnClickListener(this);

		// Group chats use the group id as the conversation name, and single chats use the peer's
		// user name.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
			View groupButton = findViewById(R.id.rightBtnImg);
			groupButton.setVisibility(View.VISIBLE);
			groupButton.setOnClickListener(this);
			showGroupName();
			// The listener is registered only for group chats, which is why onDestroy checks it
			// for null.
			groupListener = new GroupGoneListener();
			EMGroupManager.getInstance().addGroupChangeListener(groupListener);
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			String title = getIntent().getStringExtra("title");
			titleText.setText(title != null ? title : toChatUsername);
		}

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening the screen counts as reading every message in it.
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter(this, toChatUsername);
		listView.setAdapter(adapter);
		// Scrolls to the newest message, which is the last row.
		listView.setSelection(adapter.getCount() - 1);

		// MainActivity 的接收器优先级为 3：本会话的新消息它不拦截，会传到这里
		IntentFilter messageFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		messageFilter.setPriority(2);
		registerReceiver(newMessageReceiver, messageFilter);
		// 已读回执先于 MainActivity 的接收器到这里
		IntentFilter ackFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackFilter.setPriority(5);
		registerReceiver(ackReceiver, ackFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets again on return from another screen, so anything counted as unread meanwhile is
		// cleared and message statuses are redrawn.
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice message still playing so it doesn't continue behind another screen.
		if (VoicePlayer.isPlaying && VoicePlayer.current != null)
			VoicePlayer.current.stopPlaying();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer chat screen may already have replaced instance, and clearing it unconditionally
		// would drop that one.
		if (instance == this)
			instance = null;
		unregisterReceiver(newMessageReceiver);
		unregisterReceiver(ackReceiver);
		if (groupListener != null)
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
	}

	/**
	 * 单聊为对方的用户名，群聊为群 id
	 */
	public String getChatUser() {
		return toChatUsername;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtnImg:
			startActivityForResult(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", toChatUsername),
					REQUEST_CODE_GROUP_DETAIL);
			break;
		case R.id.btn_send:
			// Only empty text is skipped, so whitespace-only text is still sent, and the box is
			// cleared only after a send.
			String content = editText.getText().toString();
			if (content.length() > 0) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				sendMessage(message);
				editText.setText("");
			}
			break;
		case R.id.btn_more:
			moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_picture:
			// The picker results come back through onActivityResult under the matching request
			// code.
			select(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_PICTURE);
			break;
		case R.id.btn_voice:
			select(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_CODE_VOICE);
			break;
		case R.id.btn_video:
			select(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_CODE_VIDEO);
			break;
		case R.id.btn_file:
			select(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
					REQUEST_CODE_FILE);
			break;
		case R.id.btn_location:
			startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled before the null-data check, because the group name may have changed however the
		// details screen was closed.
		if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
			showGroupName();
			return;
		}
		// Cancelled pickers and BaiduMapActivity's back button return no data, so nothing is sent.
		if (data == null)
			return;
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
			// The cast is reached only for text messages, since ContextMenu hides copy for the
			// other types.
			if (resultCode == ContextMenu.RESULT_CODE_COPY) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
			} else if (resultCode == ContextMenu.RESULT_CODE_DELETE) {
				// Removing by message id from the conversation is enough, because the adapter
				// reads the conversation again on notifyDataSetChanged.
				conversation.removeMessage(message.getMsgId());
				adapter.notifyDataSetChanged();
			}
			return;
		}
		if (resultCode != RESULT_OK)
			return;
		File file;
		EMMessage message;
		switch (requestCode) {
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 14:
			// 确认重发：改回新建状态，列表绑定时重新发出
			adapter.getItem(data.getIntExtra("position", -1)).status = EMMessage.Status.CREATE;
			adapter.notifyDataSetChanged();
			break;
		case REQUEST_CODE_PICTURE:
			// FileFetcher returns null after showing its own toast, so a failed read just sends
			// nothing.
			if ((file = FileFetcher.fromUri(this, data.getData())) != null) {
				message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
				message.addBody(new ImageMessageBody(file));
				sendMessage(message);
			}
			break;
		case REQUEST_CODE_VOICE:
			if ((file = FileFetcher.fromUri(this, data.getData())) != null) {
				message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				// The duration is whole seconds, so a 4500 ms recording is sent as 4.
				message.addBody(new VoiceMessageBody(file, durationSeconds(file)));
				sendMessage(message);
			}
			break;
		case REQUEST_CODE_VIDEO:
			if ((file = FileFetcher.fromUri(this, data.getData())) != null) {
				message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
				message.addBody(new VideoMessageBody(file));
				sendMessage(message);
			}
			break;
		case REQUEST_CODE_FILE:
			if ((file = FileFetcher.fromUri(this, data.getData())) != null) {
				message = EMMessage.createSendMessage(EMMessage.Type.FILE);
				message.addBody(new NormalFileMessageBody(file));
				sendMessage(message);
			}
			break;
		case REQUEST_CODE_MAP:
			// Coordinates default to 0 only if BaiduMapActivity left them out, which it doesn't on
			// send.
			message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
			message.addBody(new LocationMessageBody(data.getStringExtra("address"),
					data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
			sendMessage(message);
			break;
		default:
			break;
		}
	}

	/**
	 * 加入会话并刷新列表，MessageAdapter 绑定这条新建的消息时把它发出
	 */
	private void sendMessage(EMMessage message) {
		// The chat type must be set before addMessage, so the adapter sends it as a group message.
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(EMMessage.ChatType.GroupChat);
		message.setTo(toChatUsername);
		conversation.addMessage(message);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	private void showGroupName() {
		EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
		// Falls back to the raw group id when the group is not known locally.
		titleText.setText(group != null ? group.getGroupName() : toChatUsername);
	}

	private void select(Intent intent, int requestCode) {
		try {
			// Intents with no matching app would throw here, so the user gets a toast instead of a
			// crash.
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
		}
	}

	private static int durationSeconds(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getAbsolutePath());
			// Missing duration metadata makes parseInt throw NumberFormatException, and any
			// runtime failure yields 0 seconds instead of blocking the send.
			return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				// release runs on every path so the retriever is always freed.
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 本会话的新消息：刷新并拦下；别的会话的消息用通知提示
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			// A group message belongs to its group id, found in getTo, and a single-chat message
			// belongs to its sender.
			String target = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo()
					: intent.getStringExtra("from");
			// Other conversations are left to this screen's notification and the broadcast is not
			// aborted, so lower-priority receivers still get it.
			if (!toChatUsername.equals(target)) {
				showNotification(message);
				return;
			}
			// Aborting stops lower-priority receivers from also handling a message that is already
			// on screen.
			abortBroadcast();
			conversation.resetUnreadMsgCount();
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * 对方已读本会话的消息：显示已读标记
	 */
	private class AckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acks from other peers are passed on untouched.
			if (!toChatUsername.equals(intent.getStringExtra("from")))
				return;
			EMMessage message = conversation.getMessage(intent.getStringExtra("msgid"));
			if (message != null) {
				message.isAcked = true;
				adapter.notifyDataSetChanged();
			}
			// The ack is consumed even when the message is no longer in the conversation, for
			// example after it was deleted.
			abortBroadcast();
		}
	}

	/**
	 * 群被解散或自己被移出本群时关闭聊天
	 */
	private class GroupGoneListener implements GroupChangeListener {
		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			closeIfCurrent(groupId, "你被移出了群聊");
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			closeIfCurrent(groupId, "群聊已被解散");
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
		}

		private void closeIfCurrent(String groupId, final String text) {
			// The listener gets events for every group, so only this screen's group id closes it.
			if (!toChatUsername.equals(groupId))
				return;
			// runOnUiThread posts the toast and finish to the main thread, which also works if the
			// callback already runs there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ChatActivity.this, text, Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}
	}
}
