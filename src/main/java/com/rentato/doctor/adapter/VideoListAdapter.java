/*
 * Lists videos from Profile entries. Each call inflates a fresh row showing the title, remark,
 * speaker, play count and a thumbnail.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.model.Profile;

import java.util.List;

public class VideoListAdapter extends BaseAdapter
{
	
	
	private Context context = null;
	private List items = null;
	
	public VideoListAdapter(Context context, List items) 
	{
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		// convertView is ignored, so every bind starts from the layout's defaults.
		View v = mInflater.inflate(R.layout.item_list_vedio, null);
		TextView	nameTxt = (TextView) v.findViewById(R.id.name);
		TextView	infoTxt = (TextView) v.findViewById(R.id.info);
		TextView	autorTxt = (TextView) v.findViewById(R.id.autor);
		TextView	timesTxt = (TextView) v.findViewById(R.id.times);
		ImageView	imgView = (ImageView) v.findViewById(R.id.img);
		
		Profile profile = (Profile)items.get(position);
		nameTxt.setText(profile.getName());
		infoTxt.setText(profile.getRemark());
		// The speaker line is built from getCode() and the play-count line from getTotal(), each
		// after a fixed Chinese label.
		autorTxt.setText("演讲人：" + profile.getCode());
		timesTxt.setText("播放次数：" + profile.getTotal());
		// A thumbnail loads only when getAddress() is non-empty, with pictures_no passed along; an
		// empty address leaves the layout's own image.
		if(!TextUtils.isEmpty(((Profile)items.get(position)).getAddress()))
			DFApplication.getInstance().displayGridImage(((Profile)items.get(position)).getAddress(),imgView,R.drawable.pictures_no);
		

		return v;
	}
}
