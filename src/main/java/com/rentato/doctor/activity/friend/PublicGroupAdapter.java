/*
 * Lists public groups by name, each with an avatar that ImageLoader loads using the display
 * options held by PublicGroupsActivity.
 */
package com.rentato.doctor.activity.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chat.EMGroupInfo;
import com.rentato.doctor.R;
import com.rentato.doctor.config.ServerUrls;

import java.util.List;

/**
 * Items must be EMGroupInfo, because getView casts each one; any other item type throws
 * ClassCastException.
 */
class PublicGroupAdapter extends ArrayAdapter{
	private LayoutInflater inflater;
	final PublicGroupsActivity activity;
	public PublicGroupAdapter(PublicGroupsActivity activity, Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		// The inflater is built once from the constructor's context and reused for every row.
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the list's layout params while
			// leaving it to the ListView to add the row.
			convertView = inflater.inflate(R.layout.row_group, parent, false);
		}
		((TextView)convertView.findViewById(R.id.name)).setText(((EMGroupInfo) getItem(position)).getGroupName());
		ImageView avatar = ((ImageView)convertView.findViewById(R.id.avatar));
		
		// Example: group ID 1234 yields serverUrl + "/1234.jpg".
		String avatarUrl = ServerUrls.serverUrl+"/"+((EMGroupInfo) getItem(position)).getGroupId()+".jpg";
		ImageLoader.getInstance().displayImage(avatarUrl, avatar,activity.displayOptions);
		return convertView;
	}
}
