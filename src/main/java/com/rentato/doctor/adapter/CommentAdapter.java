/*
 * Binds a list of TreeNode objects to rows of a comment list. Each row is inflated once, and its
 * text views are cached in a CommentViewHolder kept as the view tag, so recycled rows skip the
 * lookups. A node whose type is "0" hides the second-name block; any other type shows it, filled
 * with the node's creation time.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * The constructor replaces this list with the caller's list. The adapter therefore reads
	 * whatever that list holds when the view next calls getCount or getView.
	 */
	List items = new ArrayList();

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public CommentAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return items.size();
	}

	public TreeNode getItemAt(int position) {
		// The cast is unchecked, so every element must be a TreeNode, otherwise a
		// ClassCastException is thrown.
		return (TreeNode) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// The views are looked up only for a newly inflated row; a recycled row gets the same
		// holder back from its tag.
		if (convertView == null) {
			holder = new CommentViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_comment, parent,
					false);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.itemTxt);
			holder.name1View = (TextView) convertView
					.findViewById(R.id.name1Txt);
			holder.name2View = (TextView) convertView
					.findViewById(R.id.name2Txt);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.nameLayout = (View) convertView
					.findViewById(R.id.name2Layout);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		TreeNode node = (TreeNode) items.get(position);
		// getType must not return null, because equals is called on it directly.
		if (node.getType().equals("0")) {
			holder.nameLayout.setVisibility(View.GONE);
		} else {
			holder.name2View.setText(node.getCreateTime());
			holder.nameLayout.setVisibility(View.VISIBLE);
		}
		holder.name1View.setText(node.getRemark());
		holder.contentView.setText(node.getLevel());
		holder.timeView.setText(node.getUrl());
		return convertView;
	}
}
