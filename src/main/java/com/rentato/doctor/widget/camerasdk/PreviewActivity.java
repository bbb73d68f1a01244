/*
 * Shows the selected image files in a swipeable pager and tells the caller which one, if any, to
 * delete. onCreate reads the CameraParams extra, builds the pager over its path list, jumps to the
 * requested page and sets a result of -1 in advance. The title follows the page through showIndex.
 * The delete button overwrites that result with the current page, then finishes.
 */
package com.rentato.doctor.widget.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rentato.doctor.R;
import com.rentato.doctor.widget.camerasdk.model.CameraParams;

import java.io.File;
import java.util.ArrayList;

/**
 * 预览: the params' selected images one page each, opened at getCurrentPosition(). "删除" returns
 * the shown image's index as the "position" extra; leaving without it returns -1.
 */
public class PreviewActivity extends Activity implements View.OnClickListener {
	/**
	 * The selected-image list held by the received params; the adapter's page count and the
	 * title's total both read its size.
	 */
	private ArrayList<String> paths;
	private ViewPager pager;
	private TextView titleTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerasdk_activity_preview);
		// The params extra is required; without it this is null and the next line throws.
		CameraParams params = (CameraParams) getIntent().getSerializableExtra("extra_camerasdk_parameter");
		paths = params.getSelectedImages();

		findViewById(R.id.leftBtn).setOnClickListener(this);
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		TextView deleteTxt = (TextView) findViewById(R.id.rightTxt);
		deleteTxt.setText(R.string.delete_message);
		deleteTxt.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.previewPager);
		pager.setAdapter(new PreviewAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Selecting the page that is already current, as 0 is at start, fires no page-change
		// callback, so the next line sets the title itself.
		pager.setCurrentItem(params.getCurrentPosition());
		showIndex(pager.getCurrentItem());
		// 没有删除图片
		setResult(RESULT_OK, new Intent().putExtra("position", -1));
	}

	private void showIndex(int position) {
		// One-based for display: position 2 of 5 paths formats the title with 3 and 5.
		titleTxt.setText(getString(R.string.camerasdk_preview_index, position + 1, paths.size()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightTxt:
			// Replaces the -1 set in onCreate with the zero-based index of the page on screen,
			// which matches the params' list.
			setResult(RESULT_OK, new Intent().putExtra("position", pager.getCurrentItem()));
			finish();
			break;
		}
	}

	/**
	 * Each page is a fresh ImageView added to the container, and that view is also the page's key
	 * object, so isViewFromObject only compares identity and destroyItem just removes it.
	 */
	private class PreviewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PreviewActivity.this);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Picasso loads the file off the main thread and scales it to fit the view while
			// keeping its aspect ratio; a file that can't be loaded shows the loading picture
			// instead.
			Picasso.with(PreviewActivity.this).load(new File(paths.get(position)))
					.error(R.drawable.camerasdk_pic_loading).fit().centerInside().into(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
