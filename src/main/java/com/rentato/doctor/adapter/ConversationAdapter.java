package com.rentato.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.rentato.doctor.R;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversation list. chatType "2" uses the group placeholder image, and any other value uses the
 * personal one.
 */
public class ConversationAdapter extends ArrayAdapter<EMContact> {

	Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	String chatType;

	public ConversationAdapter(Context context, int textViewResourceId,
			List objects, String chatType) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.chatType = chatType;
		inflater = LayoutInflater.from(context);
		// chatType must be non-null, or equals throws. The two option sets differ only in their
		// placeholder drawable.
		if (chatType.equals("2")) {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.group_header)
					.showImageOnFail(R.drawable.group_header)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(100))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		} else {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.head_defaut)
					.showImageOnFail(R.drawable.head_defaut)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(100))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent,
					false);
		}

		// The holder is built whenever a view has no tag, so a view that was inflated elsewhere
		// also gets one.
		ConversationViewHolder holder = (ConversationViewHolder) convertView
				.getTag();
		if (holder == null) {
			holder = new ConversationViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.stateView = convertView.findViewById(R.id.msg_state);
			convertView.setTag(holder);
		}
		EMContact emContact = getItem(position);
		String username = emContact.getUsername();
		// A group avatar URL is the server base, "/", the group id and ".jpg", for example base +
		// "/" + "42" + ".jpg". Only non-group rows get an avatar click listener.
		if (emContact instanceof EMGroup) {
			StringBuilder builder = new StringBuilder();
			builder.append(ServerUrls.serverUrl);
			builder.append("/");
			builder.append(((EMGroup) emContact).getGroupId());
			builder.append(".jpg");
			String picpath = builder.toString();
			ImageLoader.getInstance().displayImage(picpath, holder.avatarView, imageOptions);
		} else {
			ImageLoader.getInstance().displayImage(emContact.getEid(), holder.avatarView,
					imageOptions);
			holder.avatarView.setOnClickListener(new ContactClickListener(this,
					username));
		}
		// 获取跟此联系人的聊天记录
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);
		// A null nick falls back to the username, and the result is converted to half-width
		// characters.
		holder.nameView.setText(CommonUtils.toHalfWidth(emContact.getNick() != null ? emContact
				.getNick() : username));

		// INVISIBLE keeps the badge's space, so row layout does not shift when the count reaches
		// zero.
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation
					.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		// Last message text, time and failure marker are set only when the conversation holds at
		// least one message.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage message = conversation.getLastMessage();
			holder.messageView.setText(
					SmileUtils.getSmiledText(getContext(),
							CommonUtils.getMessageDisplayText(message,
									getContext())), TextView.BufferType.SPANNABLE);

			Date date = new Date(message.getMsgTime());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy年MM月dd日 HH:mm", Locale.getDefault());
			String str = dateFormat.format(date);
			holder.timeView.setText(str);

			// The failure marker shows only for a sent message whose status is FAIL.
			if (message.direct == EMMessage.Direct.SEND
					&& message.status == EMMessage.Status.FAIL) {
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
