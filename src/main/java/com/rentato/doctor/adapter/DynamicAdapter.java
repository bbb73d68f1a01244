/*
 * Binds Moment posts to rows showing an avatar, name, optional title, time, content and an
 * optional image grid, reusing rows through a DynamicViewHolder kept in the row tag. With
 * loadUserInfo set, each post's author name and avatar come from the local DatabaseDao. A row tap
 * goes through DynamicClickListener to the detail screen, and a tap on a web image goes through
 * ImageGridClickListener to openImagePager. Binding writes origin, author and images onto the
 * Moment objects themselves.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.widget.NoScrollGridView;
import com.rentato.doctor.widget.wechat_circle.ImagePagerActivity;
import com.rentato.doctor.widget.wechat_circle.ImageGridAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DynamicAdapter extends BaseAdapter {

	Context context;
	/**
	 * When false, author info is taken from the post as it is, and the image grid is always
	 * hidden.
	 */
	boolean loadUserInfo;
	private LayoutInflater inflater = null;
	/**
	 * Raw list in which every element is cast to Moment; a null list reads as zero rows.
	 */
	List items = null;
	private List<String> imagePaths = null;
	DisplayImageOptions imageOptions;
	private DatabaseDao userDao;

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	/**
	 * 加载动态时，是否加载本人的动态信息
	 */
	public DynamicAdapter(Context context, List items, boolean loadUserInfo) {
		this.context = context;
		this.items = items;
		this.loadUserInfo = loadUserInfo; 
		userDao = new DatabaseDao(context);
		inflater = LayoutInflater.from(this.context);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Moment getPost(int position) {
		return (items != null ? (Moment) items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder holder;
		// New rows cache their views in a holder, and recycled rows read it back from the tag.
		if (convertView == null) {
			holder = new DynamicViewHolder(this);
			convertView = inflater.inflate(R.layout.item_me_list_dynamic_main,
					parent, false);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatarImg);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleTxt);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.infoView = (TextView) convertView.findViewById(R.id.infoTxt);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
		}

		Moment item = (Moment) items.get(position);
		// 设置操作的头像、名字为每条动态记录的操作人员
		if (loadUserInfo) {
			// These are the own profile and the friend record for the post's ypId. When the
			// friend's friendYpId matches the own ypId, the post is shown as one's own.
			DoctorInfo me = userDao.getUserInfo();
			DoctorInfo yp = userDao.getFriendByYpId(item.getYpId());
			
			// A NullPointerException, for example when no friend record exists for the ypId, falls
			// back to the own profile's name and avatar.
			try {
				if(me.getYpId().equals(yp.getFriendYpId())){
					item.setOrigin(me.getName());
					item.setAuthor(me.getPersonImagePath());
				} else {
					item.setOrigin(yp.getName());
					item.setAuthor(yp.getPersonImagePath());
				}
			} catch (NullPointerException e) {
				item.setOrigin(me.getName());
				item.setAuthor(me.getPersonImagePath());
			}
		}
		
		holder.nameView.setText(CommonUtils.formatName(item
				.getOrigin()));
		String title = item.getTitle();

		if (TextUtils.isEmpty(title)) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(title);
		}

		// The parsed update time is read as epoch milliseconds and formatted in the default
		// locale.
		Date date = new Date(CommonUtils.parseTime(item
				.getUpdateTime()));
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
				Locale.getDefault());
		String time = df.format(date);
		holder.timeView.setText(time);
		holder.infoView.setText(CommonUtils.formatContent(item
				.getContent()));

		// A null author shows the launcher icon; otherwise the avatar URL loads asynchronously
		// with imageOptions.
		if (item.getAuthor() == null) {
			holder.avatarView.setImageResource(R.drawable.ic_launcher);
		} else {
			ImageLoader.getInstance().displayImage(item.getAuthor(),
					holder.avatarView, imageOptions);
		}
		String imagePath = item.getImagePath();
		// Null, empty and the literal text "null" all count as no images.
		if (imagePath == null || imagePath.equals("") || imagePath.equals("null") || TextUtils.isEmpty(imagePath)) {
			holder.gridView.setVisibility(View.GONE);
		} else if (loadUserInfo){
			item.setImages(Moment.parseImages(imagePath));
			ArrayList images2;
			// Paths starting with "http" keep the list stored on the item; other paths are parsed
			// again into a separate list.
			if(imagePath.startsWith("http")){
				images2 = item.getImages();
			} else {
				ArrayList<String> images = Moment
					.parseImages(imagePath);
				images2 = images;
			}
			
			if (images2 == null || images2.size() == 0) {
				holder.gridView.setVisibility(View.GONE);
			} else {
				if(imagePath.startsWith("http")){
					holder.gridView.setVisibility(View.VISIBLE);
					holder.gridView.setAdapter(new ImageGridAdapter(context,
							images2));
					holder.gridView
							.setOnItemClickListener(new ImageGridClickListener(
									this, images2));
					
				} else if(images2.size()>0){
					// Local paths are converted with ImageUtils.toImageUri, and imagePaths is
					// replaced for each such row.
					imagePaths = new ArrayList<String>();// 图片地址组
					for (String iP : (ArrayList<String>) images2) {
						imagePaths.add(ImageUtils.toImageUri(iP));
					}

					ImagePathAdapter imagePathAdapter = new ImagePathAdapter(
							context, imagePaths);
					holder.gridView.setVisibility(View.VISIBLE);
					holder.gridView.setAdapter(imagePathAdapter);
					// Clearing the listener stops a recycled row from keeping a pager listener
					// that was set for a web-image post.
					holder.gridView.setOnItemClickListener(null);
				}
				
				
			}
		} else{
			holder.gridView.setVisibility(View.GONE);
		}
		// A fresh listener captures this row's position on every bind.
		convertView.setOnClickListener(new DynamicClickListener(this, position));
		return convertView;
	}
	
	
	/**
	 * True when sub occurs anywhere in con, so an empty sub always gives true; con must not be
	 * null.
	 */
	public static boolean contains(String con, String sub) {
		return con.indexOf(sub) != -1;
	}

	/**
	 * Starts ImagePagerActivity with the URL list and the tapped index as extras.
	 */
	protected void openImagePager(int position, ArrayList images2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", images2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}


}
