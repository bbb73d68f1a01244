/*
 * Shows SkillNode names as single text rows, recycling them through IdNameHolder; the arrow image
 * in the shared row layout is hidden for this list.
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
import com.rentato.doctor.model.SkillNode;

import java.util.List;

public class IdNameAdapter extends BaseAdapter
{
	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;


	@Override
	public Object getItem(int position) {
		return getIdName(position);
	}

	public IdNameAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	
	/**
	 * Casts to SkillNode, so the list must hold only SkillNode objects or the cast throws
	 * ClassCastException.
	 */
	public SkillNode getIdName(int position)	
	{
		return (SkillNode) items.get(position);
	}


	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		IdNameHolder holder;
		if (convertView == null) 
		{
			holder = new IdNameHolder(this);

			convertView = this.inflater.inflate(R.layout.item_list_idname, parent, false);
			holder.itemTxt = (TextView) convertView.findViewById(R.id.itemTxt);
			holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrowImg);
			// Hidden once at inflation; nothing in this adapter shows it again, so recycled rows
			// keep it hidden.
			holder.arrowImg.setVisibility(View.GONE);
			convertView.setTag(holder);
		} 
		else {
			holder = (IdNameHolder) convertView.getTag();
		}

		// Set on every bind, so a recycled row never keeps the previous node's name.
		String str = ((SkillNode)items.get(position)).getName();
		holder.itemTxt.setText(str);

		return convertView;
	}
}
