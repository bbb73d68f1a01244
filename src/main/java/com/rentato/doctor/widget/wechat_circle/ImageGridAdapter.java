package com.rentato.doctor.widget.wechat_circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentato.doctor.R;

import java.util.List;

/**
 * 动态的九宫格图片: one cell per image URL, loaded through the image loader.
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls;
	private DisplayImageOptions options;

	public ImageGridAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_loading)
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false);
			imageView = (ImageView) convertView.findViewById(R.id.iv_gridview_imageview);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(urls.get(position), imageView, options);
		return convertView;
	}
}
