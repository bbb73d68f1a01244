/*
 * Lists SkillNode names with the same row layout as IdNameAdapter, but without a view holder and
 * without touching the arrow image.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.SkillNode;

import java.util.List;

public class IdNameSimpleAdapter extends BaseAdapter
{
	
	
	private Context context = null;
	private List items = null;
	
	public IdNameSimpleAdapter(Context context, List items) 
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
		// A new row is inflated on every call and convertView is ignored, so nothing from an
		// earlier item can show in the returned row.
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.item_list_idname, null);
		TextView	itemTxt = (TextView) v.findViewById(R.id.itemTxt);
		itemTxt.setText(((SkillNode)items.get(position)).getName());

		return v;
	}
}
