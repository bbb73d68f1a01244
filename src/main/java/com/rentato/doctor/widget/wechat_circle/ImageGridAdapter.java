/*
 * Supplies ImagePathAdapter with fixed display options for a grid of image URLs. They show a
 * loading drawable while fetching and a no-picture drawable for empty URIs and failures, cache in
 * memory and on disk, and decode in RGB_565.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.ImagePathAdapter;

import java.util.List;

/**
 * 动态的九宫格图片: one cell per image URL, loaded through the image loader.
 */
public class ImageGridAdapter extends ImagePathAdapter {

	/**
	 * The options are built anew for each adapter instead of being shared.
	 */
	public ImageGridAdapter(Context context, List<String> urls) {
		super(context, urls, new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_loading)
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build());
	}
}
