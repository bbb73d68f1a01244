/*
 * Shows one news item (a Moment passed as "ItemEntityObj") with an optional cover image, a praise
 * toggle, a comment popup and a comment list loaded in the background. onCreate sets up the views
 * and calls bindData, which fills them and starts the comment refresh on a new thread. Praise taps
 * update the button immediately and start a runnable on its own thread. The runnables, the Handler
 * callback and the click listener each receive this activity and share its package-visible fields.
 * A click from infoLayout opens the item's title and content in WebViewActivity.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.CommentAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.model.PageResult;
import com.rentato.doctor.model.TreeNode;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.NoScrollListView;
import com.rentato.doctor.widget.helper.WidgetHelper;
import com.rentato.doctor.widget.webview.WebViewActivity;
import com.rentato.doctor.widget.wechat_circle.ImagePagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sun.geoffery.libaray.activity.BaseActivity;

public class DetailsZiXunActivity extends BaseActivity {

	/**
	 * Message codes in the 0x14xx range, separate from the 0x13xx codes in DetailsDynamicActivity.
	 */
	private static final int MSG_CODE_ONE = 0x1401;
	private static final int MSG_CODE_TWO = 0x1402;
	private static final int MSG_CODE_THREE = 0x1403;
	private static final int MSG_CODE_FOUR = 0x1404;
	private static final int MSG_CODE_FIVE = 0x1405;
	private Button commentButton;
	NoScrollListView commentList;

	private ImageView avatarImage;// 头像视图

	CommentPopup commentPopup;

	WidgetHelper deleteCommentPopup;
	private DatabaseDao dataManager;

	List items;
	PageResult commentsPage;
	TreeNode selectedComment;
	CommentAdapter adapter;
	int index;
	private ImageView zixunImage;

	private DisplayImageOptions displayOptions;

	Moment item;
	private TextView timeText;
	private TextView infoText;
	private TextView titleText;
	private TextView nameText;
	ScrollView scrollView;
	Button praiseButton;

	/**
	 * All start empty and are package-visible so the helper tasks holding this activity can reach
	 * them.
	 */
	String addCommentJson = "";
	String deleteCommentJson = "";
	String commentsJson = "";
	String praiseJson = "";
	String cancelPraiseJson = "";

	DoctorInfo currentUser = null;
	/**
	 * Local praise state starting at 0 and false for each instance; bindData does not set it.
	 */
	int praiseCount = 0;
	boolean praised = false;

	/**
	 * The Handler binds to the main looper because the activity is constructed on the main thread,
	 * so work started on background threads can post results back to the UI.
	 */
	Runnable praiseRunnable = new LoadZixunInfoTask(this);
	Runnable cancelPraiseRunnable = new LoadZixunExtraTask(this);
	Runnable refreshRunnable = new DetailsLoadTask(this);
	Handler handler = new Handler(new DetailsZiXunHandler(this));
	View.OnClickListener clickListener = new SavePhotoClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_details_zixun);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		titleText = (TextView) findViewById(R.id.titleTxt);
		titleText.setText("资讯详情");
		findViewById(R.id.leftBtn).setOnClickListener(this);

		activity = this;

		dataManager = new DatabaseDao(activity);
		currentUser = dataManager.getUserInfo();

		// Same avatar options as DetailsDynamicActivity, minus the RoundedBitmapDisplayer(100) step.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		zixunImage = (ImageView) findViewById(R.id.zixunImg);
		timeText = (TextView) findViewById(R.id.timeTxt);
		infoText = (TextView) findViewById(R.id.infoTxt);
		nameText = (TextView) findViewById(R.id.nameTxt);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Posted so it runs after onCreate returns and the view is attached.
		scrollView.post(new ScrollToTopRunnable(this));
		praiseButton = (Button) findViewById(R.id.praiseBtn);
		commentButton = (Button) findViewById(R.id.commentBtn);
		commentList = (NoScrollListView) findViewById(R.id.comment_lv);

		praiseButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		avatarImage = (ImageView) findViewById(R.id.avatarImg);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("ItemEntityObj")) {
				item = (Moment) extras.getSerializable("ItemEntityObj");
				bindData();
			}
		}

	}

	/**
	 * The time comes from updateTime, formatted as year年month月day日 followed by 24-hour HH:mm. The
	 * info line shows the title rather than the content, and the avatar is always the launcher
	 * icon.
	 */
	final void bindData() {

		long longtime1 = CommonUtils.parseDateToMillis(item.getUpdateTime());
		Date date = new Date(longtime1);
		final String timeString = new SimpleDateFormat("yyyy年MM月dd日"+" HH:mm", Locale.getDefault()).format(date);

		timeText.setText(timeString);
		infoText.setText(CommonUtils.nullToEmpty(item.getTitle()));
		nameText.setText(item.getOrigin());
		avatarImage.setImageResource(R.drawable.ic_launcher);

		String imagePath = item.getImagePath();
		// A null, empty or literal "null" path hides the cover image. Any other value is loaded as
		// an image with the non-rounded avatar options.
		if (imagePath == null || TextUtils.isEmpty(imagePath)
				|| imagePath.equals("null")) {
			zixunImage.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(item.getImagePath(), zixunImage, displayOptions);
		}
		// The comment refresh starts only after an item was bound, and runs off the main thread.
		new Thread(refreshRunnable).start();
	}

	/**
	 * Starts the pager with the URL list under "image_urls" and the start position under
	 * "image_index".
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

		// The toggle updates the button before any request. For example, with a count of 1 and
		// praised set, a tap drops the count to 0, shows "点赞" in black and runs
		// cancelPraiseRunnable.
		case R.id.praiseBtn:
			if (!praised) {
				praised = true;
				praiseCount++;
				if (praiseCount != 0) {
					praiseButton.setText("点赞(" + praiseCount + ")");
				} else {
					praiseButton.setText("点赞");
				}
				praiseButton.setTextColor(Color.parseColor("#00B66E"));
				new Thread(praiseRunnable).start();
			} else {
				praised = false;
				praiseCount--;
				if (praiseCount != 0) {
					praiseButton.setText("点赞(" + praiseCount + ")");
				} else {
					praiseButton.setText("点赞");
				}
				praiseButton.setTextColor(Color.parseColor("#000000"));
				new Thread(cancelPraiseRunnable).start();
			}
			break;

		// Builds a new CommentPopup each tap, with keyboard input enabled and the window resizing,
		// anchored at the bottom centre over the scroll view.
		case R.id.commentBtn:
			commentPopup = new CommentPopup(this, activity, "0", 0);
			commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			commentPopup.showAtLocation((View) findViewById(R.id.scrollView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// Hands the item's title and content to WebViewActivity as "title" and "content" extras.
		case R.id.infoLayout:
			startActivity(new Intent(activity, WebViewActivity.class)
					.putExtra("title", item.getTitle())
					.putExtra("content", item.getContent()));
			break;
		}
	}

	@Override
	public void initData() {

	}


	/**
	 * This initialiser runs during construction despite its position, so the runnable exists
	 * before any click or message can use it.
	 */
	Runnable deleteCommentRunnable = new DeleteCommentRunnable(this);


}
