/*
 * Shows the comments under a video. Each MessageResponse row carries a MessageInfo detail and a
 * reply list, which a nested CommentReplyAdapter renders. The signed-in user is loaded once from
 * DatabaseDao and decides, per row, whether the function icon deletes or replies. context and
 * inflater are package-visible because the listeners and the reply adapter use them.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.MessageInfo;
import com.rentato.doctor.model.MessageResponse;
import com.rentato.doctor.widget.NoScrollListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class VideoCommentAdapter extends BaseAdapter
{
	Context context = null;
	LayoutInflater inflater = null;
	private List items = null;
	private DoctorInfo currentUser = null;
	private DatabaseDao userDao; 

	@Override
	public Object getItem(int position) {
		return getVideoComment(position);
	}

	public VideoCommentAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.userDao = new DatabaseDao(this.context);
		// Read only once; a user change after construction is not reflected in rows bound later.
		this.currentUser = userDao.getUserInfo();
		
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	public MessageResponse getVideoComment(int position)	
	{
		return (items != null ? (MessageResponse) items.get(position) : null);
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
			holder = new CommentHolder(this);

			convertView = this.inflater.inflate(R.layout.item_list_vedio_comment, parent, false);
			holder.avatarImg = (ImageView) convertView.findViewById(R.id.avatarImg);
			holder.funcImg = (ImageView) convertView.findViewById(R.id.funcImg);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.infoTxt = (TextView) convertView.findViewById(R.id.infoTxt);
			holder.replyList = (NoScrollListView) convertView.findViewById(R.id.inList);

			convertView.setTag(holder);
		} 
		else {
			holder = (CommentHolder) convertView.getTag();
		}
		
		MessageResponse item = (MessageResponse)items.get(position);
		MessageInfo comment = item.getDetail();
		// The avatar source comes from getContent(). When it is empty, the default head is set
		// directly, so a recycled row does not keep another commenter's avatar.
		if(!TextUtils.isEmpty(comment.getContent()))
			DFApplication.getInstance().displayAltGridImage(comment.getContent(), holder.avatarImg, R.drawable.head_defaut);
		else
			holder.avatarImg.setImageResource(R.drawable.head_defaut);

		holder.nameTxt.setText(comment.getCreateTime());
		holder.infoTxt.setText(comment.getSender());
		Date date = new Date(comment.getTimestamp());
		// Uses the device's default locale; the Date constructor reads the timestamp as
		// milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
		String showTxt = sdf.format(date);
		// The floor number counts from 1, so position 0 shows 1 plus the floor character and a
		// full-width space before the formatted time.
		holder.timeTxt.setText((position+1)+"楼　"+showTxt);
		
		
		//设置列表内容
		List list = item.getItems();
		if((list == null) || (list.size()==0))
		{
			holder.replyList.setVisibility(View.GONE);
		}
		else
		{
			// A new reply adapter is built on every bind, wrapping this response's own reply list.
			CommentReplyAdapter adapter = new CommentReplyAdapter(this,list);
			holder.replyList.setAdapter(adapter);
			holder.replyList.setVisibility(View.VISIBLE);
		}
		
		// The record id is turned into a decimal string and compared with the user's YpId; record
		// id 42 matches YpId "42" and gets the delete icon. Both branches set a new listener, so a
		// recycled row always acts on its current comment.
		if(this.currentUser.getYpId().equals(comment.getRecordId()+""))
		{
			holder.funcImg.setImageResource(R.drawable.delete_video);
			holder.funcImg.setOnClickListener(new DeleteCommentListener(this, comment));
		}
		else
		{
			holder.funcImg.setImageResource(R.drawable.comment_video);
			holder.funcImg.setOnClickListener(new ReplyCommentListener(this, comment));
		}
		
		return convertView;
	}
	
	

}
