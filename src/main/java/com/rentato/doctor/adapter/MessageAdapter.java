/*
 * Fills the chat screen's list from one conversation's messages. The messages are copied into an
 * array that changes only in the constructor and in notifyDataSetChanged. getView inflates a sent
 * or received row layout, reuses a ChatViewHolder per row and shows a timestamp when more than a
 * minute has passed since the previous message. It then calls one bind method per message type
 * and, for sent messages, bindSendStatus. Sending happens on the main-thread handler, and media
 * progress is polled by a Timer stored in the holder, which every rebind of that row cancels
 * first.
 */
package com.rentato.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.SmileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 聊天界面的消息列表。新建（CREATE）的发送消息在绑定时发出，发送与下载的进度、失败重发、
 * 点击和长按都交给本包里的回调和监听器。
 */
public class MessageAdapter extends BaseAdapter {

	Context context;
	Activity activity;
	DatabaseDao userDao;
	private String username;
	private LayoutInflater inflater;
	private EMConversation conversation;
	/**
	 * Starts empty so getCount is 0 until the constructor fills it. Because only this array is
	 * read, positions stay stable between refreshes even if the conversation changes.
	 */
	private EMMessage[] messages = new EMMessage[0];
	private DoctorInfo currentUser;
	private DisplayImageOptions avatarOptions;
	/**
	 * Bound to the main looper, so a posted SendTask runs on the UI thread after the current
	 * getView call has returned.
	 */
	private Handler sendHandler = new Handler(Looper.getMainLooper());
	/**
	 * Pattern for the row timestamp: a date part, then hours and minutes, for example 14:05 for a
	 * message sent at 14:05.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

	public MessageAdapter(Activity activity, String username) {
		this.context = activity;
		this.activity = activity;
		this.username = username;
		inflater = LayoutInflater.from(activity);
		userDao = new DatabaseDao(activity);
		currentUser = userDao.getUserInfo();
		// Looked up once by the username given to the constructor; the adapter stays on this one
		// conversation for its whole life.
		conversation = EMChatManager.getInstance().getConversation(username);
		// The default head image is shown while loading, on failure and for a null path, which
		// bindSender passes when no user or friend record exists. RGB_565 uses two bytes per
		// pixel, and the displayer rounds the corners with a radius of 100.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut)
				.showImageForEmptyUri(R.drawable.head_defaut)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initial snapshot; messages added later appear only after notifyDataSetChanged.
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
	}

	/**
	 * 先按会话里当前的消息重取列表，再刷新界面；只在界面线程调用
	 */
	@Override
	public void notifyDataSetChanged() {
		// Re-copying here is what makes new or removed messages visible, since getView never reads
		// the conversation directly.
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public EMMessage getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values of getItemViewType, so that a recycled convertView always has
		// the same direction as the message; getView fills the send-only or receive-only holder
		// fields just once, at inflation.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 for sent and 0 for received; both must stay below getViewTypeCount.
		return getItem(position).direct == EMMessage.Direct.SEND ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		ChatViewHolder holder;
		// Only a new row is inflated and searched with findViewById. failIcon and readIcon exist
		// only in sent rows, and nameText and statusIcon only in received rows, so the other pair
		// stays null.
		if (convertView == null) {
			boolean send = message.direct == EMMessage.Direct.SEND;
			convertView = inflater.inflate(send ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
			holder = new ChatViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_chatcontent);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.progressText = (TextView) convertView.findViewById(R.id.percentage);
			if (send) {
				holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_ack);
			} else {
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			}
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		// A recycled row may still own a progress Timer from the message it showed before;
		// cancelling it first stops that task from writing into a row that now shows another
		// message.
		stopProgress(holder);
		// 第一条，或与上一条相隔超过一分钟时显示时间
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > 60 * 1000) {
			// Example: messages at 10:00:00 and 10:01:30 differ by 90000 ms, which is more than
			// 60000, so the second one gets a timestamp; a gap of exactly 60000 ms keeps it
			// hidden.
			holder.timeText.setText(dateFormat.format(new Date(message.getMsgTime())));
			holder.timeText.setVisibility(View.VISIBLE);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
		bindSender(message, holder);
		// Every content view is hidden first because a recycled row may still show the previous
		// message's views; each bind method turns back on only what its type uses.
		holder.contentText.setVisibility(View.GONE);
		holder.contentImage.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
		if (holder.statusIcon != null)
			holder.statusIcon.setVisibility(View.INVISIBLE);

		// Types not listed fall through with all content hidden, leaving only the time, the avatar
		// and, for sent messages, the status views.
		switch (message.getType()) {
		case TXT:
			bindText(message, holder, position);
			break;
		case IMAGE:
			bindImage(message, holder, position);
			break;
		case VOICE:
			bindVoice(message, holder, position);
			break;
		case VIDEO:
			bindVideo(message, holder, position);
			break;
		case FILE:
			bindFile(message, holder, position);
			break;
		case LOCATION:
			bindLocation(message, holder, position);
			break;
		default:
			break;
		}

		// Only sent rows have failIcon and readIcon, so bindSendStatus must never run for a
		// received row.
		if (message.direct == EMMessage.Direct.SEND) {
			bindSendStatus(message, holder, position);
		}
		return convertView;
	}

	private void bindSender(EMMessage message, ChatViewHolder holder) {
		String avatar = null;
		// The raw sender id stays as the name when no friend record matches.
		String name = message.getFrom();
		if (message.direct == EMMessage.Direct.SEND) {
			avatar = currentUser != null ? currentUser.getPersonImagePath() : null;
		} else {
			DoctorInfo friend = userDao.getFriendByYpId(message.getFrom());
			if (friend != null) {
				avatar = friend.getPersonImagePath();
				name = friend.getName();
			}
			// 群聊时在收到的消息上显示发送人
			holder.nameText.setText(name);
			holder.nameText.setVisibility(message.getChatType() == EMMessage.ChatType.GroupChat ? View.VISIBLE : View.GONE);
		}
		ImageLoader.getInstance().displayImage(avatar, holder.avatarImage, avatarOptions);
		// A new listener on every bind, so a click refers to this position's message and not to
		// the one the recycled row showed first.
		holder.avatarImage.setOnClickListener(new AvatarClickListener(this, message));
	}

	private void bindText(EMMessage message, ChatViewHolder holder, int position) {
		TextMessageBody body = (TextMessageBody) message.getBody();
		holder.contentText.setVisibility(View.VISIBLE);
		// Set as SPANNABLE so any spans in the text returned by SmileUtils are kept.
		holder.contentText.setText(SmileUtils.getSmiledText(context, body.getMessage()), TextView.BufferType.SPANNABLE);
		// Clears a click listener left behind by a recycled voice, file or location row, all of
		// which set one on contentText.
		holder.contentText.setOnClickListener(null);
		holder.contentText.setOnLongClickListener(new TextLongClickListener(this, position));
		// The read receipt goes out as soon as the row is bound, that is, when the list first
		// displays the message.
		ackIfShown(message);
	}

	private void bindImage(EMMessage message, ChatViewHolder holder, int position) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		holder.contentImage.setVisibility(View.VISIBLE);
		// Shows the local file, or the empty-photo placeholder when that file is missing, for
		// example while a received image is still downloading.
		showPicture(holder.contentImage, body.getLocalUrl(), R.drawable.empty_photo);
		holder.contentImage.setOnClickListener(new ImageClickListener(this, body.getLocalUrl(), message, body.getRemoteUrl()));
		holder.contentImage.setOnLongClickListener(new ImageLongClickListener(this, position));
		// The progress views and the status callback are set only for incoming images still in
		// progress; sent images get their progress from bindSendStatus.
		if (message.direct == EMMessage.Direct.RECEIVE && message.status == EMMessage.Status.INPROGRESS) {
			// 图片还在下载：显示进度，下载完成后刷新
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			message.setMessageStatusCallback(new ImageProgressCallback(this, message, holder));
		}
	}

	private void bindVoice(EMMessage message, ChatViewHolder holder, int position) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		boolean receive = message.direct == EMMessage.Direct.RECEIVE;
		holder.contentImage.setVisibility(View.VISIBLE);
		holder.contentText.setVisibility(View.VISIBLE);
		// Shows the length followed by a double quote, so a length of 5 displays as 5".
		holder.contentText.setText(body.getLength() + "\"");
		// This cast means the adapter works only inside ChatActivity, whose playMsgId identifies
		// the voice message being played.
		String playMsgId = ((ChatActivity) activity).playMsgId;
		// Only the playing message's row gets the animated icon, started again on each bind, so a
		// playing row scrolled away and back keeps animating; other rows get the static icon.
		if (VoicePlayer.isPlaying && message.getMsgId().equals(playMsgId)) {
			holder.contentImage.setImageResource(receive ? R.anim.voice_from_icon : R.anim.voice_to_icon);
			((AnimationDrawable) holder.contentImage.getDrawable()).start();
		} else {
			holder.contentImage.setImageResource(receive ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
		}
		// One VoicePlayer serves both the icon and the length text, so tapping either one acts on
		// the same message.
		VoicePlayer player = new VoicePlayer(message, holder.contentImage, holder.statusIcon, this, activity, username);
		holder.contentImage.setOnClickListener(player);
		holder.contentText.setOnClickListener(player);
		VoiceLongClickListener longClick = new VoiceLongClickListener(this, position);
		holder.contentImage.setOnLongClickListener(longClick);
		holder.contentText.setOnLongClickListener(longClick);
		// getView left statusIcon INVISIBLE; only an incoming voice message that has not been
		// listened to shows it.
		if (receive && !message.isListened()) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		}
	}

	private void bindVideo(EMMessage message, ChatViewHolder holder, int position) {
		holder.contentImage.setVisibility(View.VISIBLE);
		// Video rows show a fixed play icon rather than a preview.
		holder.contentImage.setImageResource(R.drawable.video_play);
		holder.contentImage.setOnClickListener(new VideoClickListener(this, message));
		holder.contentImage.setOnLongClickListener(new VideoLongClickListener(this, position));
	}

	private void bindFile(EMMessage message, ChatViewHolder holder, int position) {
		NormalFileMessageBody body = (NormalFileMessageBody) message.getBody();
		holder.contentText.setVisibility(View.VISIBLE);
		// For example, a 2048-byte file named report.pdf shows its name on one line and 2.0KB
		// below it.
		holder.contentText.setText(body.getFileName() + "\n" + formatSize(body.getFileSize()));
		holder.contentText.setOnClickListener(new FileMessageClickListener(this, body.getLocalUrl(), body, message));
		holder.contentText.setOnLongClickListener(new ContextMenuLongClickListener(this, position));
	}

	private void bindLocation(EMMessage message, ChatViewHolder holder, int position) {
		LocationMessageBody body = (LocationMessageBody) message.getBody();
		holder.contentText.setVisibility(View.VISIBLE);
		holder.contentText.setText(body.getAddress());
		holder.contentText.setOnClickListener(new LocationClickListener(this,
				new LatLng(body.getLatitude(), body.getLongitude()), body.getAddress()));
		holder.contentText.setOnLongClickListener(new ContextMenuLongClickListener(this, position));
		// Location messages send a read receipt on display, the same as text messages.
		ackIfShown(message);
	}

	/**
	 * 发送消息的状态：新建的在这里发出；发送中的显示进度；失败的显示重发图标；对方已读的显示已读标记
	 */
	private void bindSendStatus(EMMessage message, ChatViewHolder holder, int position) {
		// Reset first because a recycled row may still show the fail icon of an earlier message.
		holder.failIcon.setVisibility(View.GONE);
		// Attached even while the icon is hidden, so it is in place once the status becomes FAIL
		// and the row is bound again.
		holder.failIcon.setOnClickListener(new ResendClickListener(this, position, message));
		// The read mark shows only in one-to-one chats, matching ackIfShown, which sends receipts
		// only there.
		holder.readIcon.setVisibility(message.isAcked && message.getChatType() == EMMessage.ChatType.Chat
				? View.VISIBLE : View.GONE);
		switch (message.status) {
		case SUCCESS:
			break;
		case FAIL:
			holder.failIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			watchProgress(message, holder);
			break;
		default:
			// Any status other than SUCCESS, FAIL or INPROGRESS means the message has not been
			// sent. Switching to INPROGRESS before posting makes later binds of this row take the
			// INPROGRESS branch instead of sending again.
			message.status = EMMessage.Status.INPROGRESS;
			holder.progressBar.setVisibility(View.VISIBLE);
			// Posted rather than sent inline, so sendMessage runs after getView has returned.
			sendHandler.post(new SendTask(message, holder));
			// In this branch images are not polled, while text, voice and location go to
			// watchProgress, which cancels their timer at once.
			if (message.getType() != EMMessage.Type.IMAGE)
				watchProgress(message, holder);
			break;
		}
	}

	/**
	 * 图片、视频、文件发送中时，定时读取消息的进度，直到成功或失败
	 */
	private void watchProgress(EMMessage message, ChatViewHolder holder) {
		// Each call starts a new Timer thread and stores it in the holder, so stopProgress can
		// cancel it at the next bind of this row.
		Timer timer = new Timer();
		holder.progressTimer = timer;
		switch (message.getType()) {
		case IMAGE:
			// First run at once and then every 500 ms; each task is also given its timer.
			timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
			break;
		case VIDEO:
			timer.schedule(new MediaProgressTimerTask(this, holder, message, timer), 0, 500);
			break;
		case FILE:
			timer.schedule(new SendProgressTask(this, holder, message, timer), 0, 500);
			break;
		default:
			// No polling task exists for other types, so the timer is cancelled at once and its
			// thread does not linger.
			timer.cancel();
			break;
		}
	}

	private void stopProgress(ChatViewHolder holder) {
		// The cancelled timer stays in the holder; cancelling it again on a later bind has no
		// effect.
		if (holder.progressTimer != null)
			holder.progressTimer.cancel();
	}

	/**
	 * 按消息类型选回调，经 EMChatManager 发出
	 */
	private class SendTask implements Runnable {
		private final EMMessage message;
		private final ChatViewHolder holder;

		SendTask(EMMessage message, ChatViewHolder holder) {
			this.message = message;
			this.holder = holder;
		}

		@Override
		public void run() {
			// Each callback gets the holder captured when the send was posted.
			switch (message.getType()) {
			case IMAGE:
				EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(MessageAdapter.this, holder));
				break;
			case VOICE:
				EMChatManager.getInstance().sendMessage(message, new VoiceSendCallback(MessageAdapter.this, holder));
				break;
			default:
				EMChatManager.getInstance().sendMessage(message, new MessageSendCallback(MessageAdapter.this, message, holder));
				break;
			}
		}
	}

	/**
	 * 发送结束后在界面线程刷新该条消息
	 */
	void updateSendStatus(EMMessage message, ChatViewHolder holder) {
		// Runs the refresh on the UI thread, so this may be called from any thread.
		activity.runOnUiThread(new MessageRefreshRunnable(this, message, holder));
	}

	/**
	 * 单聊中显示出来的文字和位置消息即回已读回执
	 */
	private void ackIfShown(EMMessage message) {
		// isAcked is set only after ackMessageRead returns, so a failed ack is tried again the
		// next time the row is bound.
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
				&& message.getChatType() == EMMessage.ChatType.Chat) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showPicture(ImageView view, String path, int placeholder) {
		Bitmap bitmap = null;
		if (path != null && new File(path).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The longer side is divided by 200 with integer division. For example, 1600x1200
			// gives 8 and decodes to about 200x150, while anything up to 399 px on the long side
			// gives 1 (0 is raised to 1) and loads at full size.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		// Null when the file is missing or cannot be decoded; both cases show the placeholder.
		if (bitmap != null)
			view.setImageBitmap(bitmap);
		else
			view.setImageResource(placeholder);
	}

	/**
	 * Examples: 500 gives 500B, 1536 gives 1.5KB and 3145728 gives 3.0MB; the decimal separator
	 * follows the default locale.
	 */
	private static String formatSize(long size) {
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
		return String.format(Locale.getDefault(), "%.1fMB", size / 1024f / 1024f);
	}
}
