/*
 * Caches the avatar, name and signature views of one ReimburseContactAdapter row so recycled rows
 * skip lookups.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReimburseContactViewHolder {
	
	ImageView avatar;	//头像
	TextView name;	//名字
	TextView signature;	//广告语
	final ReimburseContactAdapter adapter;
	
	ReimburseContactViewHolder(ReimburseContactAdapter adapter){
		this.adapter = adapter;
	}
}
