/*
 * Backs the album grid. getView inflates a cell only when no recycled view is offered and hands
 * the cell to PickItemHolder together with this adapter, then binds the CameraImage at that
 * position. The owning screen edits selectedImages directly and calls notifyDataSetChanged so the
 * cells redraw.
 */
package com.rentato.doctor.widget.camerasdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.camerasdk.model.CameraImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格: one cell per CameraImage, checked and masked while it is in selectedImages
 * (no check box in single mode).
 */
public class ImageAdapter extends BaseAdapter {
	Context context;
	boolean singleMode;
	int thumbSize;
	private List<CameraImage> images;
	/**
	 * Matched by contains and remove, which use identity because CameraImage defines no equals, so
	 * entries must be the same objects as those in images.
	 */
	public List<CameraImage> selectedImages = new ArrayList<CameraImage>();

	public ImageAdapter(Context context, List<CameraImage> images, boolean singleMode, int thumbSize) {
		this.context = context;
		this.images = images;
		this.singleMode = singleMode;
		this.thumbSize = thumbSize;
	}

	@Override
	public int getCount() {
		// A null image list gives an empty grid.
		return images == null ? 0 : images.size();
	}

	@Override
	public CameraImage getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PickItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.camerasdk_list_item_image, parent, false);
			holder = new PickItemHolder(this, convertView);
		} else {
			// Relies on PickItemHolder having set itself as the view's tag when it was created,
			// since this branch never sets the tag.
			holder = (PickItemHolder) convertView.getTag();
		}
		holder.bindData(getItem(position));
		return convertView;
	}
}
