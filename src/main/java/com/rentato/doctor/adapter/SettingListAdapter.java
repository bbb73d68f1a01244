/*
 * Renders Notification2 entries as settings rows, each with a title, an optional icon, optional
 * detail text and a trailing indicator image. Every bind rewrites each view of the row, because a
 * recycled SettingHolder may have shown a different entry before.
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

import com.rentato.doctor.R;
import com.rentato.doctor.model.Notification2;

import java.util.List;

public class SettingListAdapter extends BaseAdapter
{

	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;

	@Override
	public Object getItem(int position) {
		return getSetting(position);
	}

	public SettingListAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is only asked for rows when items is non-null.
		return (items == null ? 0 : items.size());
	}

	public Notification2 getSetting(int position)	
	{
		return (items != null ? (Notification2) items.get(position) : null);
	}


	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SettingHolder holder;
		// Fetched before the holder is resolved; this relies on getCount having reported a row,
		// which requires a non-null list.
		Notification2 setting = (Notification2)items.get(position);

		if (convertView == null) 
		{
			holder = new SettingHolder(this);

			convertView = this.inflater.inflate(R.layout.item_list_set, parent, false);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.infoTxt = (TextView) convertView.findViewById(R.id.infoTxt);
			holder.isNextImg = (ImageView) convertView.findViewById(R.id.isNext);
			holder.iconImg = (ImageView) convertView.findViewById(R.id.iconImg);

			convertView.setTag(holder);
		} 
		else {
			holder = (SettingHolder) convertView.getTag();
		}

		holder.nameTxt.setText(setting.getTitle());
		
		// The payload is used as a drawable resource id. A null payload hides the icon, and a
		// payload that is not an Integer fails the cast.
		if(setting.getPayload() != null) {
			holder.iconImg.setImageResource((Integer)setting.getPayload());
			holder.iconImg.setVisibility(View.VISIBLE);
		}
		else 
			holder.iconImg.setVisibility(View.GONE);
		
		String info = setting.getContent();
		
		// An empty value is cleared to "" explicitly, so a recycled row does not keep another
		// entry's detail.
		if(!TextUtils.isEmpty(info))
			holder.infoTxt.setText(info);
		else{
			holder.infoTxt.setText("");
		}


		// When getRead() is true the isNext image shows; when false it is removed from the layout.
		boolean isRead = setting.getRead(); 
		if(isRead)
		{
			holder.isNextImg.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.isNextImg.setVisibility(View.GONE);
		}
		return convertView;
	}
}
