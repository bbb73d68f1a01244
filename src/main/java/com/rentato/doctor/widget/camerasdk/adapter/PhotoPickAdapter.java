/*
 * Feeds a grid of photo thumbnails from a list of file paths, wrapping each path in a PhotoItem in
 * the same order. getView inflates a cell only when none is recycled and stores its GridItemHolder
 * in the view tag for later reuse. It then loads a 90x90 center-cropped thumbnail with Picasso and
 * shows the mask only for selected items. selectItem rewrites every selection flag and asks the
 * grid to redraw.
 */
package com.rentato.doctor.widget.camerasdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.rentato.doctor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoPickAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;

	public PhotoPickAdapter(Context context, List paths) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
		// Elements of paths are taken as Strings, and positions in items match indexes in paths.
		for (Iterator<java.lang.String> iterator = paths.iterator(); iterator.hasNext();) {
			String path = iterator.next();
			PhotoItem photoItem = new PhotoItem(this);
			photoItem.path = path;
			items.add(photoItem);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Selection matches by path, not by position, so duplicate paths are all selected: for paths
	 * [a, b, a], selectItem(2) selects positions 0 and 2.
	 */
	public void selectItem(int position){
		PhotoItem item = (PhotoItem) items.get(position);
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			PhotoItem photoItem = (PhotoItem) iterator.next();
			photoItem.selected = photoItem.path.equals(item.path);
		}
		// Visible cells re-run getView, which updates their masks.
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = new GridItemHolder(this);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.camerasdk_list_item_image_view2, null);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.maskView = (ImageView)convertView.findViewById(R.id.iv_mask);
			convertView.setTag(holder);
		}else{
			// A recycled cell's stored holder replaces the one created above.
			holder = (GridItemHolder) convertView.getTag();
		}
		PhotoItem item = (PhotoItem) items.get(position);
		String path = item.path;
		File imageFile = new File(path);
		// Picasso requires resize before centerCrop, and the error drawable is shown if the file
		// cannot be decoded.
		Picasso.with(context).load(imageFile)
				.error(R.drawable.camerasdk_pic_loading)
				.resize(90, 90).centerCrop().into(holder.thumbnail);
		// Both branches set visibility because a recycled cell keeps whatever mask state it had
		// before.
		if(item.selected){
			holder.maskView.setVisibility(View.VISIBLE);
		}else{
			holder.maskView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
