/*
 * Caches the four views of one message row so recycled rows skip findViewById lookups.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewMsgViewHolder {
	TextView nameTxt;	//用户名字
	TextView infoTxt;	//用户信息
	ImageView avatarImg;	//用户头像
	TextView timeTxt;	//消息时间
	final NewMsgAdapter adapter;
	
	NewMsgViewHolder(NewMsgAdapter adapter){
		this.adapter = adapter;
	}
}
