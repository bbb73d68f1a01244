/*
 * Shows a list of DoctorInfo entries, one row per entry, with the entry's name as the row title.
 * Each getView call inflates a fresh row instead of reusing convertView. It also attaches a
 * BlankClickListener that receives only the adapter.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

/**
 * 动态适配器
 */
public class ExamListAdapter extends BaseAdapter {
	private Context context = null;
	@SuppressWarnings("rawtypes")
	private List items = null;
	/**
	 * Holds the entry bound most recently. It is overwritten on every getView call, so it does not
	 * track any selection.
	 */
	private DoctorInfo currentItem;

	@SuppressWarnings("rawtypes")
	public ExamListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must not be null, because there is no empty fallback here.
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
		currentItem = (DoctorInfo) items.get(position);

		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_list_addexam, null);
		// 昵称显示
		TextView title = (TextView) convertView
				.findViewById(R.id.dynamicTitle);
		title.setText(currentItem.getName());

		convertView.setOnClickListener(new BlankClickListener(this));
		return convertView;
	}
}
