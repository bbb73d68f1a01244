/*
 * Lists single-chat conversations whose user name is longer than 6 characters, and reports its tip
 * as type "0".
 */
package com.rentato.doctor.activity.msg;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;

/**
 * 消息页的“患友”标签：与患者（用户名超过 6 位）的会话。
 */
public class HXMsgActivityHz extends HXMsgActivityYs {

	@Override
	String tabType() {
		return "0";
	}

	@Override
	boolean shows(EMConversation conversation, EMGroup group) {
		return group == null && conversation.getUserName().length() > 6;
	}
}
