/*
 * Shows KeyValue rows with the label as title, the value as time, and the note prefixed by "e:" as
 * the value text. A null list reports zero rows, and each row's views are cached in a
 * PayViewHolder set as the view tag.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.KeyValue;

import java.util.List;

public class PayAdapter extends BaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;
	
	public PayAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context); 
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPayItem(position);
	}
	
	public KeyValue getPayItem(int position){
		// Returns null only when the list itself is null; a bad position still throws from
		// List.get.
		return items != null ? ((KeyValue)items.get(position)) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayViewHolder viewHolder = null;
		// Inflate and cache views only when no recycled row is passed in; otherwise reuse the
		// holder from the tag.
		if(convertView == null){
			viewHolder = new PayViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_pay, parent, false);
			viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
			viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			viewHolder.valueTxt = (TextView) convertView.findViewById(R.id.valueTxT);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayViewHolder) convertView.getTag();
		}
		KeyValue keyValue = (KeyValue) items.get(position);
		viewHolder.titleTxt.setText( keyValue.getLabel() );
		viewHolder.timeTxt.setText( keyValue.getValue() );
		String eType = keyValue.getNote();
		// A null note gives the text "e:null" through string concatenation.
		viewHolder.valueTxt.setText( "e:" +eType);
		return convertView;
	}
}
