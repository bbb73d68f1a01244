/*
 * Shows DoctorInfo rows as recommended friends: a rounded avatar loaded from personImagePath, the
 * name, a role label and, for roles other than "0", the hospital name. Views are cached in a
 * RecomFriendViewHolder on the row tag. One DisplayImageOptions instance is shared by all avatar
 * loads.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;

import java.util.List;

/**推荐好友适配器**/
public class RecomFriendAdapter extends BaseAdapter{

	private List items = null;
	private LayoutInflater inflater = null;
	private Context context;
	private DisplayImageOptions imageOptions;
	
	public RecomFriendAdapter(Context context, List items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context); 
	    // head_defaut shows while loading and on failure, and memory and disk caching let a
	    // scrolled-back avatar be served without reloading.
	    imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.head_defaut)  //下载过程中的显示的图片
        .showImageOnFail(R.drawable.head_defaut)  //下载失败显示的图片
	    .cacheInMemory(true)    //设置下载的图片是否缓存在内存中
	    .cacheOnDisk(true)    //设置下载的图片是否缓存在SD卡中
	    .considerExifParams(true)    //保留Exif信息
        .displayer(new RoundedBitmapDisplayer(100))  //设置成圆形图片
	    .bitmapConfig(Bitmap.Config.RGB_565)     //设置图片解码类型
	    .build();
	}
	
	@Override
	public int getCount() {
		// Unlike the pay and pharmacy adapters, this has no null-list branch, so items must be set
		// before the list asks for its count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecomFriendItem(position);
	}
	
	public DoctorInfo getRecomFriendItem(int position){
		return ((DoctorInfo)items.get(position));
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecomFriendViewHolder viewHolder = null;
		// No recycled row: inflate with parent for layout params but unattached, and cache the
		// five views in a holder.
		if(convertView == null){
			viewHolder = new RecomFriendViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_recomfriend, parent, false);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			viewHolder.roleTxt = (TextView) convertView.findViewById(R.id.roleTxt);
			viewHolder.info1Txt = (TextView) convertView.findViewById(R.id.infoTxt1);
			viewHolder.info2Txt = (TextView) convertView.findViewById(R.id.infoTxt2);
			viewHolder.avatarImg = (ImageView) convertView.findViewById(R.id.avatarImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecomFriendViewHolder) convertView.getTag();
		}
		
		DoctorInfo friend = ((DoctorInfo)items.get(position));
		String pathUrl = friend.getPersonImagePath();
		ImageLoader.getInstance().displayImage(pathUrl, viewHolder.avatarImg, imageOptions);
		viewHolder.nameTxt.setText( friend.getName() );
		
		// info2Txt is hidden on every bind, so it never shows in this list.
		viewHolder.info2Txt.setVisibility(View.GONE);
		String roleTypeStr = friend.getRoleType();
		// Role "0" gets the patient label and empties info1Txt; any other value gets the doctor
		// label and the hospital name. Emptying info1Txt stops a recycled doctor row from keeping
		// its hospital text.
		if(roleTypeStr.equals("0")){
			viewHolder.roleTxt.setText( "患者" );
			viewHolder.info1Txt.setText( "" );
		}else{
			viewHolder.roleTxt.setText( "医生" );
			viewHolder.info1Txt.setText( friend.getHospitalName() );
		}
		
		return convertView;
	}
}
