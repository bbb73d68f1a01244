/*
 * Caches a recommended-friend row's name, role, two info text views and avatar image for reuse by
 * recycled rows.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecomFriendViewHolder {
	TextView nameTxt;	//好友名称
	TextView roleTxt;	//好友角色
	TextView info1Txt;	//好友信息1
	TextView info2Txt;	//好友信息2
	ImageView avatarImg;	//好友头像
	final RecomFriendAdapter adapter;
	
	RecomFriendViewHolder(RecomFriendAdapter adapter){
		this.adapter = adapter;
	}
}
