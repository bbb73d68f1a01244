/*
 * Lists the replies under one video comment, turning each MessageInfo into a single line of styled
 * text. VideoCommentAdapter creates one per bind of a comment row and lends its LayoutInflater
 * through owner.
 */
package com.rentato.doctor.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.model.MessageInfo;

import java.util.List;

public class CommentReplyAdapter extends BaseAdapter
{
	/**
	 * Only set in the constructor; a null list gives a count of zero, so the list never asks
	 * getView for a row.
	 */
	private List items = null;
	final VideoCommentAdapter owner;
	
	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public CommentReplyAdapter(final VideoCommentAdapter owner,List items)
	{
		super();
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	
	public MessageInfo getComment(int position)	
	{
		return (items != null ? (MessageInfo) items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommentHolder holder;

		if (convertView == null) 
		{
			holder = new CommentHolder(this.owner);

			// Uses the owner's inflater; attachToRoot is false, so parent only supplies layout
			// params and the list attaches the row itself.
			convertView = this.owner.inflater.inflate(R.layout.item_list_vedio_comment_in, parent, false);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameInTxt);
			convertView.setTag(holder);
		} 
		else {
			holder = (CommentHolder) convertView.getTag();
		}
		
		MessageInfo comment = (MessageInfo)items.get(position);
		// The HTML puts the getCreateTime() value in bold green followed by a full-width colon,
		// then the getSender() value in gray; Html.fromHtml turns it into styled text.
		String txt = "<font color=\"#4CA43E\"><strong>"+comment.getCreateTime()+"：</strong></font><font color=\"#808080\">"+comment.getSender()+"</font>";
		holder.nameTxt.setText(Html.fromHtml(txt));
		
		return convertView;
	}

}
