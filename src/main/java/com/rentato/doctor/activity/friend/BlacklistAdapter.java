/*
 * Shows a group's blocked user IDs as a plain list, with one name per row.
 */
package com.rentato.doctor.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;

import java.util.List;

/**
 * 适配器
 *
 */
class BlacklistAdapter extends ArrayAdapter<String>{
	final GroupBlacklistActivity activity;
    /**
     * The textViewResourceId goes only to the superclass; getView below inflates row_contact
     * itself and does not use it.
     */
    public BlacklistAdapter(GroupBlacklistActivity activity, Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A row is inflated only when there is no recycled view; a reused row just has its name
		// text replaced.
		if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.row_contact, null);
		}
		
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
		
		return convertView;
	}
	

}
