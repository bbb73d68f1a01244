/*
 * Base list adapter that holds the items shown in an image grid and leaves getView to subclasses.
 * items starts null, and getCount and getItem treat that as empty; addItems needs items set first
 * whenever it has something to add. Each method that changes items ends in notifyDataSetChanged so
 * that the view redraws.
 */
package com.rentato.doctor.widget.camerasdk.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ImageBaseAdapter extends BaseAdapter {
	protected Context context;
	protected List items;
	protected OnItemRemovedListener listener = null;

	public ImageBaseAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void replaceItems(List items) {
		// Copies the given elements into a new list, so later changes to the caller's list do not
		// reach the adapter.
		List list = new ArrayList(items.size());
		for (Iterator localIterator = items.iterator(); localIterator.hasNext();) {
			Object localObject = localIterator.next();
			list.add((Object) localObject);
		}
		setItems(list);
	}

	public void addItems(List items) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void setListener(OnItemRemovedListener listener) {
		this.listener = listener;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
