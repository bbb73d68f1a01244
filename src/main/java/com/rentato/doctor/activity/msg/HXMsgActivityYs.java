/*
 * Lists one tab of recent conversations: refresh filters every conversation through shows, sorts
 * them newest first, and turns each into a contact for ConversationAdapter. It also broadcasts
 * whether the tab has unread messages. Subclasses change only tabType and shows, so the refresh,
 * sort and click handling are shared. A refresh runs on every actionNewMsg broadcast and on every
 * resume, and onItemClick reads the same contacts list the adapter shows.
 */
package com.rentato.doctor.activity.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.ConversationAdapter;
import com.rentato.doctor.config.BroadcastActions;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.BaseActivity;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.DoctorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页的“同行”标签：与医生（用户名不超过 6 位）的会话，最近的在前，显示未读数，点开进入聊天。
 * 患者（HXMsgActivityHz）和群（HXMsgActivityGroup）标签只换 tabType 和 shows。
 * 有新消息（BroadcastActions.actionNewMsg）或回到本页时刷新，并通知 MsgActivity 显示或隐藏本标签的提示点。
 */
public class HXMsgActivityYs extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private List<EMContact> contacts = new ArrayList<EMContact>();
	private DatabaseDao friendDao;
	/**
	 * Registered from onCreate to onDestroy, so the list also refreshes while another screen
	 * covers it.
	 */
	private BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_msg);
		friendDao = new DatabaseDao(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		registerReceiver(newMsgReceiver, new IntentFilter(BroadcastActions.actionNewMsg));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newMsgReceiver);
	}

	/**
	 * MsgActivity 的提示类型："1" 医生，"0" 患者，"2" 群；群标签的 ConversationAdapter 也按 "2" 用群头像
	 */
	String tabType() {
		return "1";
	}

	/**
	 * 本标签列出的会话
	 */
	boolean shows(EMConversation conversation, EMGroup group) {
		return group == null && conversation.getUserName().length() <= 6;
	}

	void refresh() {
		List<EMConversation> conversations = new ArrayList<EMConversation>();
		int unread = 0;
		// Iterates all conversations, and group membership is decided by whether the name resolves
		// to a local group.
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
			// Conversations with no messages are skipped, and only the unread counts of listed
			// ones add to the tab's tip.
			if (conversation.getMsgCount() > 0 && shows(conversation, group)) {
				conversations.add(conversation);
				unread += conversation.getUnreadMsgCount();
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				// Sorts newest first, so a last message at time 200 comes before one at 100, and
				// equal times keep no set order.
				long l = lhs.getLastMessage().getMsgTime(), r = rhs.getLastMessage().getMsgTime();
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		// contacts is cleared and rebuilt in sorted order, so positions match the adapter built
		// from it.
		contacts.clear();
		for (EMConversation conversation : conversations) {
			EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
			if (group != null) {
				contacts.add(group);
			} else {
				User user = new User();
				user.setUsername(conversation.getUserName());
				// A friend found in the local database supplies the nickname and avatar path, and
				// otherwise the row shows only the user name.
				DoctorInfo friend = friendDao.getFriendByYpId(user.getUsername());
				if (friend != null) {
					user.setNick(friend.getName());
					user.setEid(friend.getPersonImagePath());
				}
				contacts.add(user);
			}
		}
		// A new adapter on every refresh means the list scroll position is not kept.
		listView.setAdapter(new ConversationAdapter(this, R.layout.row_chat_history, contacts, tabType()));
		// Tells MsgActivity whether to show this tab's dot, sending "isShow" false when nothing
		// listed is unread.
		sendBroadcast(new Intent(BroadcastActions.actionNewMsgTip).putExtra("type", tabType())
				.putExtra("isShow", unread > 0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMContact contact = contacts.get(position);
		Intent intent = new Intent(this, ChatActivity.class);
		if (contact instanceof EMGroup) {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", ((EMGroup) contact).getGroupId());
		} else {
			intent.putExtra("userId", contact.getUsername());
			// The chat title falls back to the user name when no nickname was found.
			intent.putExtra("title", contact.getNick() != null ? contact.getNick() : contact.getUsername());
			intent.putExtra("avatar", contact.getEid());
		}
		startActivity(intent);
	}
}
