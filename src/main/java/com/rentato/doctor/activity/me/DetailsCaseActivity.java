/*
 * Shows a read-only detail page for a SkillNode passed as the "ItemEntityObj" extra, using the
 * same activity_me_details layout as DetailsDynamicActivity. The praise and comment buttons are
 * hidden. bindData maps the node's fields onto the screen: the type becomes a timestamp, the code
 * becomes the title, the create time becomes the body text, the name becomes the author line, the
 * level becomes the avatar URL and the url becomes an image list. A back button is the only
 * handled click.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentato.doctor.R;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.NoScrollGridView;
import com.rentato.doctor.widget.wechat_circle.ImageGridAdapter;
import com.rentato.doctor.widget.wechat_circle.ImagePagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sun.geoffery.libaray.activity.BaseActivity;

public class DetailsCaseActivity extends BaseActivity {

	private TextView timeText;
	private TextView infoText;
	private TextView titleText;
	private TextView nameText;
	ScrollView scrollView;

	private ImageView avatarImage;// 头像视图
	private NoScrollGridView gridView;

	/**
	 * Set only when the intent has an "ItemEntityObj" extra. bindData runs only in that case, so
	 * without the extra the views keep their layout defaults.
	 */
	private SkillNode item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_details);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);

		titleText = (TextView) findViewById(R.id.titleTxt);
		findViewById(R.id.leftBtn).setOnClickListener(this);

		activity = this;

		timeText = (TextView) findViewById(R.id.timeTxt);
		infoText = (TextView) findViewById(R.id.infoTxt);
		nameText = (TextView) findViewById(R.id.nameTxt);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// Posting the runnable defers it until onCreate has returned and the view is attached,
		// rather than running it before layout.
		scrollView.post(new ScrollToTopRunnable2(this));
		// The shared details layout includes these buttons, but this page offers no praise or
		// comment actions.
		findViewById(R.id.praiseBtn).setVisibility(View.GONE);
		findViewById(R.id.commentBtn).setVisibility(View.GONE);

		avatarImage = (ImageView) findViewById(R.id.avatarImg);
		gridView = (NoScrollGridView) findViewById(R.id.gridview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("ItemEntityObj")) {
				item = (SkillNode) extras.getSerializable("ItemEntityObj");
				bindData();
			}
		}

	}

	private void bindData() {

		// The node's type string is parsed to epoch milliseconds and shown as year年month月day日
		// followed by a zero-padded 24-hour HH:mm, in the device locale.
		long longtime1 = CommonUtils.parseDateToMillis(item.getType());
		Date date = new Date(longtime1);
		final String timeString = new SimpleDateFormat("yyyy年MM月dd日"+" HH:mm", Locale.getDefault()).format(date);

		titleText.setText(item.getCode());

		timeText.setText(timeString);
		infoText.setText(CommonUtils.nullToEmpty(item.getCreateTime()));
		nameText.setText(item.getName());

		// With no level value the launcher icon is shown. Otherwise the value is loaded as an
		// image URL, showing head_defaut while it loads and if it fails, caching in memory and on
		// disk, and decoding as RGB_565, which uses 2 bytes per pixel.
		if (item.getLevel() == null) {
			avatarImage.setImageResource(R.drawable.ic_launcher);
		} else {
			DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
			ImageLoader.getInstance().displayImage(item.getLevel(), avatarImage, displayOptions);
		}

		// A null or empty parse result hides the grid. The click listener is still attached in
		// both cases and receives the same list, which may be null.
		ArrayList resultList=Moment.parseImagePaths(item.getUrl());
		if (resultList == null || resultList.size() == 0) {
			gridView.setVisibility(View.GONE);
		} else {
			gridView.setAdapter(new ImageGridAdapter(activity, resultList));
		}
		gridView.setOnItemClickListener(new CommentItemClickListener2(this,resultList));

	}

	/**
	 * Opens the full-screen pager with the whole URL list under "image_urls" and the tapped
	 * position under "image_index".
	 */
	protected void openImagePager(int position, ArrayList urls) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		activity.startActivity(intent);
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		}
	}

	@Override
	public void initData() {

	}

}
