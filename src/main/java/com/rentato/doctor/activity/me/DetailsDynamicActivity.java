/*
 * Shows one dynamic post (a Moment passed as "ItemEntityObj") with its images, a praise toggle, a
 * comment popup, a comment list and, for its author, a delete icon. onCreate sets up the views and
 * calls bindData. bindData fills the views and starts the comment refresh on a new thread. Clicks
 * toggle praise locally and start the matching runnable on its own thread. The runnables, the
 * Handler callback and the click listener are helper objects that each receive this activity. Most
 * fields are package-visible rather than private, so those helpers in the same package can read
 * and write the shared state: item, the JSON strings, the comment list and the praise values.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.CommentAdapter;
import com.rentato.doctor.adapter.ImagePathAdapter;
import com.rentato.doctor.config.AppConstants;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.model.PageResult;
import com.rentato.doctor.model.TreeNode;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.widget.NoScrollGridView;
import com.rentato.doctor.widget.NoScrollListView;
import com.rentato.doctor.widget.helper.WidgetHelper;
import com.rentato.doctor.widget.wechat_circle.ImageGridAdapter;
import com.rentato.doctor.widget.wechat_circle.ImagePagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 一条动态
 *
 */
public class DetailsDynamicActivity extends BaseActivity {

	/**
	 * Message codes in the 0x13xx range, separate from the 0x14xx codes used by
	 * DetailsZiXunActivity.
	 */
	private static final int MSG_CODE_ONE = 0x1301;
	private static final int MSG_CODE_TWO = 0x1302;
	private static final int MSG_CODE_THREE = 0x1303;
	private static final int MSG_CODE_FOUR = 0x1304;
	private static final int MSG_CODE_FIVE = 0x1305;
	private static final int MSG_CODE_SIX = 0x1306;
	ScrollView scrollView;
	Button praiseButton;
	private Button commentButton;
	NoScrollListView commentList;

	private ImageView avatarImage;// 头像视图

	private NoScrollGridView gridView;

	CommentPopup2 commentPopup;

	WidgetHelper deleteCommentPopup;
	DatabaseDao dataManager;

	List items;
	PageResult commentsPage;
	TreeNode selectedComment;
	CommentAdapter adapter;
	int index;
	private ImageView deleteImage;

	ArrayList imageUrls;

	private DisplayImageOptions displayOptions;

	Moment item;
	private TextView timeText;
	private TextView infoText;
	private TextView titleText;
	private TextView nameText;

	DoctorInfo currentUser = null;
	/**
	 * Local praise state toggled in onViewClick. Each new instance starts at 0 and false, and
	 * bindData does not set either value.
	 */
	int praiseCount = 0;
	boolean praised = false;
	private List imageList = null;


	/**
	 * All start empty and are package-visible so the helper tasks that receive this activity can
	 * reach them.
	 */
	String addCommentJson = "";
	String deleteCommentJson = "";
	String deleteDynamicJson = "";
	String commentsJson = "";
	String praiseJson = "";
	String cancelPraiseJson = "";

	/**
	 * The Handler is created while the activity is being constructed on the main thread, so it
	 * binds to the main looper. Background threads started with these runnables can therefore
	 * route results back to the UI through it.
	 */
	Runnable praiseRunnable = new LoadDynamicInfoTask(this);
	Runnable cancelPraiseRunnable = new LoadDynamicExtraTask(this);
	Runnable refreshRunnable = new LoadCommentsTask(this);
	Handler handler = new Handler(new DynamicMessageHandler(this));
	View.OnClickListener clickListener = new SavePhotoClickListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_details);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		activity = this;

		dataManager = new DatabaseDao(activity);
		currentUser = dataManager.getUserInfo();

		// RoundedBitmapDisplayer(100) rounds the avatar's corners with a radius of 100 pixels. The
		// other options match the plain avatar options in DetailsCaseActivity.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_defaut)
				.showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		titleText = (TextView) findViewById(R.id.titleTxt);
		titleText.setText("动态详情");
		findViewById(R.id.leftBtn).setOnClickListener(this);

		timeText = (TextView) findViewById(R.id.timeTxt);
		infoText = (TextView) findViewById(R.id.infoTxt);
		nameText = (TextView) findViewById(R.id.nameTxt);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		scrollView.post(new ScrollToTopTask(this));

		praiseButton = (Button) findViewById(R.id.praiseBtn);
		commentButton = (Button) findViewById(R.id.commentBtn);
		commentList = (NoScrollListView) findViewById(R.id.comment_lv);
		commentList.setFocusable(false);

		praiseButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		avatarImage = (ImageView) findViewById(R.id.avatarImg);
		gridView = (NoScrollGridView) findViewById(R.id.gridview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("ItemEntityObj")) {
				item = (Moment) extras.getSerializable("ItemEntityObj");
				bindData();
			}
		}

	}

	/**
	 * A comment count of exactly 1 disables both buttons and greys their text to #A6A6A6. Any
	 * other count enables them, but the else branch does not reset the text colour.
	 */
	final void bindData() {
		if (item.getCommentCount() == 1) {
			praiseButton.setEnabled(false);
			commentButton.setEnabled(false);
			praiseButton.setTextColor(Color.parseColor("#A6A6A6"));
			commentButton.setTextColor(Color.parseColor("#A6A6A6"));
		} else {
			praiseButton.setEnabled(true);
			commentButton.setEnabled(true);
		}
		// The delete icon gets its image and click listener only when debugging is enabled and the
		// post's ypId equals the logged-in user's ypId. Otherwise the rightBtnImg case in
		// onViewClick is never reached.
		if(AppConstants.debugEnabled){
			if (item.getYpId().equals(currentUser.getYpId())) {
				deleteImage = (ImageView) findViewById(R.id.rightBtnImg);
				deleteImage.setImageResource(R.drawable.ic_delete);
				deleteImage.setOnClickListener(this);
			}
		}

		long longtime1 = CommonUtils.parseDateToMillis(item.getUpdateTime());
		Date date = new Date(longtime1);
		final String timeString = new SimpleDateFormat("yyyy年MM月dd日"+" HH:mm", Locale.getDefault()).format(date);

		titleText.setText(item.getTitle());
		timeText.setText(timeString);
		infoText.setText(CommonUtils.nullToEmpty(item.getContent()));
		nameText.setText(item.getOrigin());

		if (item.getAuthor() == null) {
			avatarImage.setImageResource(R.drawable.ic_launcher);
		} else {
			ImageLoader.getInstance().displayImage(item.getAuthor(), avatarImage, displayOptions);
		}

		// Paths starting with "http" use the item's URL list in a clickable ImageGridAdapter.
		// Other paths are parsed and each one is decoded into a small bitmap for ImagePathAdapter,
		// with no click listener. Any exception, including a null imagePath failing on startsWith,
		// hides the grid.
		String imagePath = item.getImagePath();
		try {
			if(imagePath.startsWith("http")){
				imageUrls = item.getImages();
			}else{
				imageUrls = Moment.parseImagePaths(imagePath);
			}
			if (imageUrls == null || imageUrls.size() == 0) {
				gridView.setVisibility(View.GONE);
			} else if (imagePath.startsWith("http")) {
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(new ImageGridAdapter(activity, imageUrls));
				gridView.setOnItemClickListener(new DynamicItemClickListener2(this));
			}else if(imageUrls.size()>0){
				imageList = new ArrayList();
				for(String temp:(ArrayList<String>) imageUrls){
					imageList.add(ImageUtils.decodeSmallBitmap(temp));
				}
				ImagePathAdapter adapter = new ImagePathAdapter(activity, imageList);
				gridView.setAdapter(adapter);
			}
		} catch (Exception e) {
			gridView.setVisibility(View.GONE);
		}

		// Started at the end of bindData, so comments load only when an item was passed in, and
		// off the main thread.
		new Thread(refreshRunnable).start();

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

		// The button text changes before the request thread starts. For example, a first tap moves
		// the count from 0 to 1, shows "点赞(1)" in green #00B66E and runs praiseRunnable. A second
		// tap moves it back to 0, shows plain "点赞" in black and runs cancelPraiseRunnable.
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

		// A new popup is built on each tap. INPUT_METHOD_NEEDED lets the soft keyboard open for
		// it, and ADJUST_RESIZE resizes the window to fit. The popup is anchored at the bottom
		// centre over the scroll view.
		case R.id.commentBtn:
			commentPopup = new CommentPopup2(this, activity, "0", 0);
			commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			commentPopup.showAtLocation((View) findViewById(R.id.scrollView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rightBtnImg:
			new Thread(deleteRunnable).start();
			break;
		}
	}

	@Override
	public void initData() {

	}


	/**
	 * Although declared after onViewClick, these field initialisers run during construction,
	 * before onCreate, so deleteRunnable already exists when the delete icon is tapped.
	 */
	Runnable deleteCommentRunnable = new DeleteCommentTask(this);
	Runnable deleteRunnable = new DeleteDynamicTask(this);




}
