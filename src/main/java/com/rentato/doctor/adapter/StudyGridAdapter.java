/*
 * Fills a grid of MenuItem2 cells, each an image with a title, recycling cells through
 * StudyGridHolder.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.MenuItem2;

import java.util.List;

public class StudyGridAdapter extends BaseAdapter
{
	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;

	@Override
	public Object getItem(int position) {
		return getStudyItem(position);
	}

	public StudyGridAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	
	public MenuItem2 getStudyItem(int position)	
	{
		// Returns null instead of throwing when the adapter was built with a null list.
		return (items != null ? (MenuItem2) items.get(position) : null);
	}


	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		StudyGridHolder holder;

		if (convertView == null) 
		{
			holder = new StudyGridHolder(this);

			convertView = this.inflater.inflate(R.layout.item_grid_study, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);

			convertView.setTag(holder);
		} 
		else {
			holder = (StudyGridHolder) convertView.getTag();
		}
		
		MenuItem2 menu = (MenuItem2)items.get(position);
		// getPosition() goes straight to setImageResource, so it has to hold a drawable resource
		// id.
		holder.img.setImageResource(menu.getPosition());
		// Both image and text are set on every bind, replacing whatever a recycled cell showed.
		holder.txt.setText(menu.getTitle());
		return convertView;
	}
}
