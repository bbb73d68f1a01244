/*
 * Lists only conversations whose name matches a locally known group, and reports its tip and
 * avatars as type "2".
 */
package com.rentato.doctor.activity.msg;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;

/**
 * 消息页的“群聊”标签：本地已知的群的会话。
 */
public class HXMsgActivityGroup extends HXMsgActivityYs {

	@Override
	String tabType() {
		return "2";
	}

	@Override
	boolean shows(EMConversation conversation, EMGroup group) {
		return group != null;
	}
}
