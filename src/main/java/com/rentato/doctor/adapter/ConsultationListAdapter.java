/*
 * Works like the single consultation list, but for category lists. The listType given at
 * construction picks one of three fixed labels, shown as each row's heading and written into the
 * item's origin. Rows reuse a ConsultationListViewHolder from the view tag and show the item's
 * title as info text, a formatted update time and an image when a path exists. Tapping a row opens
 * the detail screen.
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

public class ConsultationListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	Context context;
	List items = null;
	boolean showImage;
	/**
	 * The values 1 and 2 select their own labels; any other value, including the default 0, falls
	 * to the third label.
	 */
	private int listType = 0;

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public ConsultationListAdapter(Context context, List items,
			boolean showImage, int listtype) {
		this.context = context;
		this.items = items;
		this.showImage = showImage;
		this.listType = listtype;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public Moment getItemAt(int position) {
		return (items != null) ? (Moment) items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultationListViewHolder holder = null;
		if (convertView == null) {
			holder = new ConsultationListViewHolder(this);
			convertView = inflater.inflate(R.layout.item_me_list_zixunlist,
					parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.infoView = (TextView) convertView.findViewById(R.id.infoTxt);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.nameTxt);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.zixunImg);
			convertView.setTag(holder);
		} else {
			holder = (ConsultationListViewHolder) convertView.getTag();
		}
		Moment objList = (Moment) items.get(position);
		// The same label is used for the heading and the origin, so the detail screen receives an
		// item tagged with the category it was listed under.
		switch (listType) {
		case 1:
			holder.titleView.setText("原创投稿");
			objList.setOrigin("原创投稿");
			break;
		case 2:
			holder.titleView.setText("医学人文");
			objList.setOrigin("医学人文");
			break;
		default:
			holder.titleView.setText("青禾活动");
			objList.setOrigin("青禾活动");
			break;
		}
		String infoStr = objList.getTitle();
		// An empty title hides the info line; a titled item makes it visible again, which undoes a
		// hide left on a recycled row.
		if (TextUtils.isEmpty(infoStr)) {
			holder.infoView.setVisibility(View.GONE);
		} else {
			holder.infoView.setVisibility(View.VISIBLE);
			holder.infoView.setText(infoStr);
		}
		String timeStr = objList.getUpdateTime();
		// The update time goes through CommonUtils to epoch milliseconds and is then formatted in
		// the device locale as date plus hour:minute.
		Date date = new Date(CommonUtils.parseDateToMillis(timeStr));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
				Locale.getDefault());
		String str = dateFormat.format(date);
		holder.timeView.setText(str);
		String imgStr = objList.getImagePath();
		// Null, empty or the literal text "null" hide the image view; otherwise the loader fills
		// it, showing the placeholder while loading or on failure.
		if (imgStr != null && !TextUtils.isEmpty(imgStr)
				&& !imgStr.equals("null")) {
			holder.imageView.setVisibility(View.VISIBLE);
			// Images are cached in memory and on disk, EXIF orientation is honoured, and RGB_565
			// decoding halves the bytes per pixel compared with ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.empty_photo)
					.showImageOnFail(R.drawable.empty_photo)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(imgStr, holder.imageView, options);
		} else {
			holder.imageView.setVisibility(View.GONE);
		}
		// The listener is rebuilt on every bind, so a recycled view always opens the item at its
		// current position.
		convertView.setOnClickListener(new ConsultationListClickListener(this,
				position));
		return convertView;
	}

	/**
	 * Returns true when str2 appears anywhere in str1; str1 must not be null.
	 */
	public static boolean contains(String str1, String str2) {
		return str1.indexOf(str2) != -1;
	}

}
