/*
 * Grid adapter for the picked images plus one add cell, capped at maxCount cells. Callers add
 * through addImage and remove through removeImage, which keep an add cell in the grid while there
 * is room; getImagePaths returns only the real image paths, and getView draws each cell as a 90 by
 * 90 thumbnail.
 */
package com.rentato.doctor.widget.camerasdk.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.rentato.doctor.R;
import com.rentato.doctor.widget.camerasdk.example.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ImageGridAdapter extends ImageBaseAdapter {
	private int maxCount = 9;

	public ImageGridAdapter(Context context, int maxCount) {
		super(context);
		this.context = context;
		this.maxCount = maxCount;
	}

	public ArrayList getImagePaths() {
		ArrayList localArrayList = new ArrayList();
		Iterator localIterator = items.iterator();
		while (localIterator.hasNext()) {
			ImageItem localImageItem = (ImageItem) localIterator.next();
			if (!localImageItem.addButton) {
				String str = localImageItem.getImagePath();
				localArrayList.add(str);
			}
		}
		return localArrayList;
	}

	// Inserts before the trailing "add" cell and keeps at most maxCount cells
	public void addImage(ImageItem imageItem) {
		// Needs items to be non-empty, since the insert goes at size minus one, just before the
		// add cell.
		int i = items.size() - 1;
		items.add(i, imageItem);
		// With maxCount 9 and eight images plus the add cell, the new image makes ten cells, and
		// index 9, the add cell, is dropped, leaving nine images.
		if (items.size() > maxCount) {
			items.remove(maxCount);
		}
		notifyDataSetChanged();
	}

	public void removeImage(int position) {
		items.remove(position);
		int i = 0;
		Iterator localIterator = items.iterator();
		while (localIterator.hasNext()) {
			if (((ImageItem) localIterator.next()).isAddButton()) {
				i = 1;
			}
		}
		// i ends as 1 when an add cell is still present; otherwise the grid was full, and one is
		// appended so that more images can be added again.
		if (i != 0) {
			notifyDataSetChanged();
		} else {
			ImageItem localImageItem = new ImageItem();
			localImageItem.setAddButton(true);
			items.add(localImageItem);
			notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder imageViewHolder = null;
		// Reuses the recycled view's holder to skip repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, null);
			imageViewHolder = new ImageViewHolder();
			imageViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_gridview_imageview);
			convertView.setTag(imageViewHolder);
		} else {
			imageViewHolder = (ImageViewHolder) convertView.getTag();
		}
		ImageItem localImageItem = (ImageItem) items.get(position);
		if (localImageItem != null) {
			if (!localImageItem.isAddButton()) {
				File localFile = new File(localImageItem.getImagePath());
				Picasso.with(context).load(localFile)
						.placeholder(R.drawable.camerasdk_pic_loading)
						.error(R.drawable.camerasdk_pic_loading).resize(90, 90).centerCrop()
						.into(imageViewHolder.imageView);
			} else {
				Picasso.with(context).load(R.drawable.smiley_add_btn_nor)
						.placeholder(R.drawable.camerasdk_pic_loading)
						.error(R.drawable.camerasdk_pic_loading).resize(90, 90).centerCrop()
						.into(imageViewHolder.imageView);
			}
		}
		return convertView;
	}
}
