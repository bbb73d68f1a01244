/*
 * Shows MenuItem2 titles as radio buttons where at most one row is marked, tracking the choice in
 * checkedMap keyed by position as a string. getView reads the map to set each button and flag
 * view. RadioItemClickListener rewrites the map, refreshes the list and broadcasts the chosen item
 * with type.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.rentato.doctor.R;
import com.rentato.doctor.model.MenuItem2;

import java.util.HashMap;
import java.util.List;

public class RadioListAdapter extends BaseAdapter{
	Context context = null;
	/**
	 * Sent unchanged as the type extra of every click broadcast.
	 */
	int type = 0;
	private LayoutInflater inflater = null;
	private List items = null;
	HashMap checkedMap = new HashMap();
	
	public RadioListAdapter(Context context, List items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRadioItem(position);
	}
	
	public MenuItem2 getRadioItem(int position){
		return items != null ? ((MenuItem2)items.get(position)) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new RadioViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_rblist, parent, false);
			viewHolder.nextImg = (ImageView) convertView.findViewById(R.id.nextImg);
			viewHolder.flag = (View)convertView.findViewById(R.id.flag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RadioViewHolder) convertView.getTag();
		}
				
		// Looked up on every bind rather than cached at inflation, then stored into the holder for
		// this row.
		RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.name);
		viewHolder.radioButton = radioButton;
				
		//填充数据
		MenuItem2 item = ((MenuItem2)items.get(position)); 
		viewHolder.radioButton.setText( item.getTitle() );
		//设置是否展示下一步图片
		if(item.getStatus() == 0){
			viewHolder.nextImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.nextImg.setVisibility(View.GONE);
		}
		
		viewHolder.radioButton.setOnClickListener(new RadioItemClickListener(this,position,radioButton,item));
						
		boolean flag = false;
		// A missing or false entry is written back as false, so every bound position ends up with
		// a key that the click listener can clear.
		if(checkedMap.get(String.valueOf(position)) != null && (Boolean)checkedMap.get(String.valueOf(position))){
			flag = true;
			viewHolder.flag.setVisibility(View.VISIBLE);
		} else {
			checkedMap.put(String.valueOf(position), false);
			flag = false;
			viewHolder.flag.setVisibility(View.INVISIBLE);
		}
		viewHolder.radioButton.setChecked(flag);			
				
		return convertView;
	}
}
