/*
 * Shows the picked pictures full screen in a ViewPager whose pages are read straight from the
 * shared SelectedImages.images list, opening at the index given in extra "ID" (0 when it is
 * absent). The delete button removes the current entry from that list and keeps
 * SelectedImages.count in step with it. Then it either closes the screen when no picture is left,
 * or sets a new adapter so the pager builds its pages again from the shorter list.
 */
package com.rentato.doctor.widget.multi_pic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentato.doctor.R;
import com.rentato.doctor.widget.multi_pic.util.SelectedImages;

/**
 * 图片预览: pages through the picked pictures from the one at extra "ID"; "删除" drops the shown
 * one from SelectedImages.images.
 */
public class ViewPagerActivity extends Activity implements View.OnClickListener {
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);

		findViewById(R.id.pagerBackBtn).setOnClickListener(this);
		findViewById(R.id.pagerDeleteBtn).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new PreviewAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagerBackBtn:
			finish();
			break;
		case R.id.pagerDeleteBtn:
			int position = pager.getCurrentItem();
			// The current index can lie past the end if the list shrank since the pages were
			// built; then nothing is removed.
			if (position < SelectedImages.images.size()) {
				synchronized (SelectedImages.class) {
					SelectedImages.images.remove(position);
					// The removed picture was among the loaded ones when it stood before count.
					if (position < SelectedImages.count) {
						SelectedImages.count--;
					}
				}
			}
			if (SelectedImages.images.isEmpty()) {
				finish();
			} else {
				// A new adapter makes the pager drop every page and build them again, so no page
				// keeps showing the removed picture.
				pager.setAdapter(new PreviewAdapter());
				// Stays on the same index, which now holds the picture after the removed one. With
				// 3 pictures, deleting at position 2 leaves 2 pictures, so min(2, 1) moves to 1.
				pager.setCurrentItem(Math.min(position, SelectedImages.images.size() - 1));
			}
			break;
		}
	}

	/**
	 * One ImageView page per picked picture, showing its thumbnail.
	 */
	class PreviewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return SelectedImages.images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ViewPagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A null bitmap means the thumbnail is not loaded yet. The page keeps the placeholder
			// until the pager builds it again.
			if (SelectedImages.images.get(position).getBitmap() != null) {
				imageView.setImageBitmap(SelectedImages.images.get(position).getBitmap());
			} else {
				imageView.setImageResource(R.drawable.pic_loading);
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
