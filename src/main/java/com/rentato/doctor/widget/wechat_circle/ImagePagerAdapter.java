/*
 * FragmentStatePagerAdapter that makes one ImageDetailFragment1 page per URL, always with a null
 * title.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One ImageDetailFragment1 page per URL, without a caption.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private List<String> fileList;

	public ImagePagerAdapter(Context context, FragmentManager fm, List<String> fileList) {
		super(fm);
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so the pager never asks for an item.
		return fileList == null ? 0 : fileList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Pages are created on demand, and the state adapter may destroy and recreate them as they
		// scroll away.
		return ImageDetailFragment1.newInstance(fileList.get(position), null);
	}
}
