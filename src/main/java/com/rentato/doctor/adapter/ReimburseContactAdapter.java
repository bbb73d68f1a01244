/*
 * Shows User rows as contacts: the nick as name, a hospital name fetched from DatabaseDao by
 * username, and an avatar from the eid field or a default image. Each bind runs one
 * getFriendByYpId lookup on the row's username. Views are cached in a ReimburseContactViewHolder.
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
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

public class ReimburseContactAdapter extends BaseAdapter{

	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;
	private DatabaseDao userDao;
	
	public ReimburseContactAdapter(Context context, List items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		// One DatabaseDao per adapter, built from the same context, serves every row's lookup.
		userDao =  new DatabaseDao(context);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}
	
	public User getUser(int position){
		return items != null ? ((User)items.get(position)) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReimburseContactViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ReimburseContactViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_reimburse, parent, false);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.signature = (TextView) convertView.findViewById(R.id.signature);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReimburseContactViewHolder) convertView.getTag();
		}
		
		User user = ((User)items.get(position));
		viewHolder.name.setText( user.getNick() );
		// getHospitalName is called directly on the result, so a row binds only when a matching
		// friend record comes back.
		DoctorInfo userobj = userDao.getFriendByYpId(user.getUsername());
		viewHolder.signature.setText( userobj.getHospitalName()  );
		
		//显示用户头像
		String avatarUrl = user.getEid();
		// An empty or null eid skips the image call and sets head_defaut directly, which also
		// replaces any avatar a recycled row still shows.
		if (!TextUtils.isEmpty(avatarUrl)) {
		    DFApplication.getInstance().displayGridImage(avatarUrl, viewHolder.avatar, R.drawable.head_defaut);
		} else {
		    viewHolder.avatar.setImageResource(R.drawable.head_defaut);
		}
		
		return convertView;
	}
}
