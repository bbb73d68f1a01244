/*
 * FragmentStatePagerAdapter that makes one ImageDetailFragment1 page per URL and pairs it with the
 * title at the same index, if one exists.
 */
package com.rentato.doctor.widget.wechat_circle;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One ImageDetailFragment1 page per URL, captioned with the title of the same index (none when
 * the title list is missing or shorter).
 */
public class ImageTitlePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The page count follows this list alone.
	 */
	private List<String> fileList;
	/**
	 * May be null or shorter than fileList.
	 */
	private List<String> titleList;

	public ImageTitlePagerAdapter(Context context, FragmentManager fm, List<String> fileList,
			List<String> titleList) {
		super(fm);
		this.fileList = fileList;
		this.titleList = titleList;
	}

	@Override
	public int getCount() {
		return fileList == null ? 0 : fileList.size();
	}

	@Override
	public Fragment getItem(int position) {
		String title = null;
		// Example: with 5 URLs and 3 titles, pages 0 to 2 get titles and pages 3 and 4 get null.
		if (titleList != null && position < titleList.size()) {
			title = titleList.get(position);
		}
		return ImageDetailFragment1.newInstance(fileList.get(position), title);
	}
}
