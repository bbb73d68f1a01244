/*
 * Shows Moment items as rows with an optional image, a title and a formatted update time. Rows are
 * reused through a ConsultationViewHolder kept in the view tag. Binding also overwrites the item's
 * origin with a fixed label. Each bound row gets a ConsultationClickListener that opens the detail
 * screen for that position.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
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
import com.rentato.doctor.R;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConsultationAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	Context context;
	List items = null;
	boolean showImage;

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public ConsultationAdapter(Context context, List items, boolean showImage) {
		this.context = context;
		this.items = items;
		this.showImage = showImage;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return (items == null) ? 0 : items.size();
	}

	public Moment getItemAt(int position) {
		return (items != null) ? (Moment) items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultationViewHolder holder = null;
		if (convertView == null) {
			holder = new ConsultationViewHolder(this);
			convertView = inflater.inflate(R.layout.item_me_list_zixun, parent,
					false);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatarImg);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleTxt);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTxt);
			convertView.setTag(holder);
		} else {
			holder = (ConsultationViewHolder) convertView.getTag();
		}
		Moment objList = (Moment) items.get(position);
		// The origin is written into the list's own item, so the label travels with the object
		// handed to the detail screen on click.
		objList.setOrigin("青禾官方");
		String titleStr = objList.getTitle();
		// The title view is hidden when the title is empty or null, and shown again when a
		// recycled row binds a titled item.
		if (TextUtils.isEmpty(titleStr)) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(titleStr);
		}
		String timeStr = objList.getUpdateTime();
		// CommonUtils converts the update-time string to epoch milliseconds. That value is then
		// formatted with the device locale as year, month, day and hour:minute.
		Date date = new Date(CommonUtils.parseDateToMillis(timeStr));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
				Locale.getDefault());
		String str = dateFormat.format(date);
		holder.timeView.setText(str);
		String imgStr = objList.getImagePath();
		// Null, empty and the literal text "null" all count as having no image. The view is then
		// hidden, so a recycled row does not keep showing an earlier item's picture.
		if (imgStr != null && !TextUtils.isEmpty(imgStr)
				&& !imgStr.equals("null")) {
			holder.avatarView.setVisibility(View.VISIBLE);
			// Shows the placeholder while loading and on failure, caches in memory and on disk,
			// applies EXIF orientation, and decodes as RGB_565, which uses two bytes per pixel
			// instead of four.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.empty_photo)
					.showImageOnFail(R.drawable.empty_photo)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(imgStr, holder.avatarView, options);
		} else {
			holder.avatarView.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, because a recycled view may now show a
		// different position.
		convertView.setOnClickListener(new ConsultationClickListener(this,
				position));
		return convertView;
	}

	/**
	 * Returns true when str2 occurs anywhere in str1; a null str1 throws NullPointerException.
	 */
	public static boolean contains(String str1, String str2) {
		return str1.indexOf(str2) != -1;
	}

}
