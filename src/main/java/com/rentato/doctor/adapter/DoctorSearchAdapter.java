/*
 * Renders DoctorInfo search results as rows with an avatar, a name, a one-line detail and an
 * optional distance label. getView recycles rows through DoctorSearchHolder. It loads avatars
 * through the shared ImageLoader, using options built once in the constructor. It picks the detail
 * and distance text from each record's fields.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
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
import com.rentato.doctor.utils.CommonUtils;

import java.util.List;

public class DoctorSearchAdapter extends BaseAdapter
{
	private Context context = null;
	private List items = null;
	/**
	 * Fixed at construction; when false, every row hides its distance label.
	 */
	private boolean showDistance = true;
	private DisplayImageOptions imageOptions = null;
	
	public DoctorSearchAdapter(Context context, List items, boolean showDistance)
	{
		super();
		this.context = context;
		this.items = items;
		this.showDistance = showDistance;
		// Shared by all rows. The default head drawable shows while loading and on failure, and
		// bitmaps are cached in memory and on disk. Corners are rounded with radius 100, and
		// RGB_565 stores each pixel in two bytes instead of ARGB_8888's four.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_defaut)
		.showImageOnFail(R.drawable.head_defaut)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(100))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		DoctorSearchHolder holder;
		
		if (convertView == null) 
		{
			holder = new DoctorSearchHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_search, parent, false);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
			holder.infoTxt = (TextView) convertView.findViewById(R.id.info);
			holder.distanceTxt = (TextView) convertView.findViewById(R.id.distance);
			holder.avatarImg = (ImageView) convertView.findViewById(R.id.avatar);	
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (DoctorSearchHolder) convertView.getTag();
		}

		String roleType = ((DoctorInfo)items.get(position)).getRoleType();
		// Role "1" shows the hospital name and every other role shows the title; an empty value
		// falls back to a fixed placeholder, so the gray line is never blank.
		if(roleType.equals("1"))
		{
			String str = ((DoctorInfo)items.get(position)).getHospitalName();	
			str = TextUtils.isEmpty(str) ? "保密" : str;
			holder.infoTxt.setText(Html.fromHtml("<font color=\"#A6A6A6\">"+str+"</font>"));
		}
		else
		{
			String str = ((DoctorInfo)items.get(position)).getTitle();	
			str = TextUtils.isEmpty(str) ? "未知" : str;
			holder.infoTxt.setText(Html.fromHtml("<font color=\"#A6A6A6\">"+str+"</font>"));
		}
		String headImageUrl = ((DoctorInfo)items.get(position)).getPersonImagePath();
		// Called on every bind, so a recycled row's avatar is replaced by this record's image or
		// by the loading drawable.
		ImageLoader.getInstance().displayImage(headImageUrl,holder.avatarImg,this.imageOptions);
		
		String name = ((DoctorInfo)items.get(position)).getName();
		name = TextUtils.isEmpty(name) ? "匿名用户" : name;
		holder.nameTxt.setText(CommonUtils.formatName(name));
		int level = ((DoctorInfo)items.get(position)).getLevel();
		if(this.showDistance)
		{

			holder.distanceTxt.setVisibility(View.VISIBLE);
			String text = "";
			// level is shown in metres. 0 gives the "within 1 km" text and 350 gives "350 m". 2500
			// gives "2 km" because integer division truncates. From 10,001,000 upward, level/1000
			// exceeds 10000 and the last text wins.
			if(level == 0)
			{
				text = "1km以内";
			}
			if((level != 0) && (level < 1000))
			{
				text = level+" m";
			}
			if((level >= 1000) && (level/1000 <= 10000))
			{
				text = level/1000+" km";
			}
			if(level/1000 > 10000)
			{
				text = "火星";
			}
			holder.distanceTxt.setText(Html.fromHtml("<font color=\"#A6A6A6\">"+text+"</font>"));
		}
		else
		{

			holder.distanceTxt.setVisibility(View.GONE);
		}

		return convertView;
	}
}
