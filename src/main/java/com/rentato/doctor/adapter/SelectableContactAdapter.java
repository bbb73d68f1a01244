/*
 * Lists SkillNode names with checkboxes and records the checked positions in selectedPositions, a
 * map from position to true. SelectionChangeListener keeps the map in step with user taps. getView
 * sets each checkbox from the map, so selections persist while rows scroll.
 */
package com.rentato.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.SkillNode;

import java.util.HashMap;
import java.util.List;

public class SelectableContactAdapter extends BaseAdapter {
	/**
	 * Keys are boxed Integer positions, and a key exists only while that row is checked, so the
	 * key set is the current selection.
	 */
	public HashMap selectedPositions = new HashMap();

	List items;
	private Context context;

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SelectableContactAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// items must not be null, because size is called on it directly.
		return this.items.size();
	}

	public SkillNode getItemAt(int position) {
		return (SkillNode) this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no listener from
		// another position stays attached to a reused checkbox.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.item_list_checkbox, null);
		TextView usernameView = (TextView) view
				.findViewById(R.id.friend_username);
		CheckBox selectionView = (CheckBox) view.findViewById(R.id.selected);
		SkillNode contact = (SkillNode) items.get(position);
		usernameView.setText(contact.getName());
		// The listener is attached before setChecked, so restoring a checked state fires it. It
		// then puts the same key again, which leaves the map as it was.
		selectionView
				.setOnCheckedChangeListener(new SelectionChangeListener(this,
						position));
		selectionView.setChecked(selectedPositions.get(position) != null);
		return view;
	}

}
