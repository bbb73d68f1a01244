/*
 * Lists plain strings, one per row, inflating the item_list_addexam layout and putting each string
 * into its dynamicTitle text view. Tapping any row opens ChatActivity through
 * AddExamItemClickListener, which reads the context field here.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;

import java.util.List;

public class AddExamAdapter extends BaseAdapter{
    /**
     * Package-private so AddExamItemClickListener can start activities from it.
     */
    Context context = null;
	private List items = null;
	
	public AddExamAdapter(Context context, List items){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_list_addexam, null);
		TextView dynamicTitle = (TextView) convertView.findViewById(R.id.dynamicTitle);
		// Items must be CharSequence instances, otherwise this cast throws ClassCastException.
		dynamicTitle.setText((CharSequence)getItem(position));
		convertView.setOnClickListener(new AddExamItemClickListener(this));
		return convertView;
	}
}
