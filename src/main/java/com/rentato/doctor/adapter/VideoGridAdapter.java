/*
 * Fills a grid of video tiles from Profile entries, each showing getName() as a title over an
 * image loaded from getAddress().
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

public class VideoGridAdapter extends BaseAdapter
{
	
	
	private Context context = null;
	private List items = null;
	
	public VideoGridAdapter(Context context, List items) 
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
		// A fresh tile is inflated on every call and convertView is ignored, so a tile never shows
		// an earlier item's image when getAddress() is empty.
		View v = mInflater.inflate(R.layout.item_grid_vedio, null);
		TextView	titleTxt = (TextView) v.findViewById(R.id.titleTxt);
		ImageView 	bgImg = (ImageView)v.findViewById(R.id.bgImg);
		titleTxt.setText(((Profile)items.get(position)).getName());
		// A load starts only for a non-empty address, with pic_loading passed along; otherwise
		// bgImg keeps whatever the layout gives it.
		if(!TextUtils.isEmpty(((Profile)items.get(position)).getAddress()))
			DFApplication.getInstance().displayGridImage(((Profile)items.get(position)).getAddress(),bgImg,R.drawable.pic_loading);
		

		return v;
	}
}
