/*
 * Binds each cell of item_grid_img to one item, reusing recycled rows through the ImageView stored
 * as the row's tag. A Bitmap is set directly, and any other item is treated as a String and loaded
 * asynchronously by ImageLoader with the options given at construction.
 */
package com.rentato.doctor.adapter;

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
 * The grid of a dynamic's local pictures: each item is a decoded Bitmap (DetailsDynamicActivity)
 * or an image URI such as file:///... (DynamicAdapter), shown one per cell (with the image loader's
 * options, if any, for a URI).
 */
public class ImagePathAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private DisplayImageOptions options;

	public ImagePathAdapter(Context context, List items) {
		this(context, items, null);
	}

	/**
	 * Subclasses use this constructor to pass display options, and the public one passes null.
	 */
	protected ImagePathAdapter(Context context, List items, DisplayImageOptions options) {
		this.context = context;
		this.items = items;
		this.options = options;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false);
			imageView = (ImageView) convertView.findViewById(R.id.iv_gridview_imageview);
			// Keeping the ImageView in the tag avoids a findViewById on every recycled row.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		Object item = items.get(position);
		if (item instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) item);
		} else {
			// Items that are not Bitmaps must be String URIs, or this cast throws
			// ClassCastException.
			ImageLoader.getInstance().displayImage((String) item, imageView, options);
		}
		return convertView;
	}
}
