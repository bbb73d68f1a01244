/*
 * On message 9474, parses the friend list fetched by FriendsFetchTask, saves it to the local
 * database and broadcasts newuser; an empty or null reply does nothing.
 */
package com.rentato.doctor.serivice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

import sun.geoffery.libaray.utils.LogUtil;

class FriendsUpdateHandler implements Handler.Callback
{
	final UpdateFriendsService service;
    FriendsUpdateHandler(UpdateFriendsService updateFriendsService) {service=updateFriendsService;}
	@Override
	public boolean handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case 9474:
			if(!TextUtils.isEmpty(service.responseJson))
			{
	    		List updateList=DoctorInfo.parseFriends(service.responseJson);
				service.dbManager.saveFriends(updateList);
				LogUtil.info("刷新通讯录完毕，共计"+updateList.size()+"个好友信息");
	        	//通知通讯录完毕可以填充
	        	Intent broadcastIntent = new Intent();
	        	broadcastIntent.setAction("android.intent.action.newuser");
	        	service.context.sendBroadcast(broadcastIntent);
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
