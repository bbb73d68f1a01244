/*
 * Opens a profile screen when a chat message's avatar is tapped, choosing the screen by who sent
 * the message. The sender id is compared with the logged-in user's id from the adapter's userDao.
 * The user's own avatar opens SetActivity for a result, and anyone else's opens one of two detail
 * screens by the friend's role type.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.rentato.doctor.activity.common.DetailsHzActivity;
import com.rentato.doctor.activity.common.DetailsYsActivity;
import com.rentato.doctor.activity.me.SetActivity;
import com.rentato.doctor.model.DoctorInfo;

class AvatarClickListener implements View.OnClickListener {
	final MessageAdapter outer;
	private final EMMessage message;

	AvatarClickListener(MessageAdapter outer, EMMessage message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
    	DoctorInfo info = outer.userDao.getUserInfo();
    	if (message.getFrom().equals(info.getYpId())) {
    		Intent intent=new Intent(outer.activity, SetActivity.class);
    		outer.activity.startActivityForResult(intent,0x3001);
    	} else {
    		info = outer.userDao.getFriendByYpId(message.getFrom());
    		// Role type "1" picks DetailsYsActivity and any other value picks DetailsHzActivity;
    		// both receive the sender id as "userId".
    		if(info.getRoleType().equals("1")){
    			outer.activity.startActivity(new Intent(outer.activity, DetailsYsActivity.class).putExtra("userId", message.getFrom()));
    		}else{
    			outer.activity.startActivity(new Intent(outer.activity, DetailsHzActivity.class).putExtra("userId", message.getFrom()));
    		}
    	}
		        // The hosting activity finishes in every branch, after the new screen has been
		        // started.
		        outer.activity.finish();
	}

}
