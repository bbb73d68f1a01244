/*
 * A compose screen for a post with a title, a body, an optional share flag and up to nine
 * pictures. Title and body are restored from preferences when the views are set up, and saved
 * again before switching to the album picker. The grid cell just after the selected images opens a
 * popup with camera, album and cancel choices, and other cells open ViewPagerActivity. A camera
 * capture is written to capturePath and, once onActivityResult decodes it, is appended to the
 * static SelectedImages list shared with other screens. Publishing validates the input, checks the
 * network, shows a loading dialog and runs ReleaseTask on a new thread.
 */
package com.rentato.doctor.widget.multi_pic;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.CurrentUser;
import com.rentato.doctor.model.DynamicData;
import com.rentato.doctor.utils.AppUtils;
import com.rentato.doctor.widget.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class MainActivity extends BaseActivity {
	private EditText titleEdit, infoEdit;// 标题、内容输入框
	private TextView shareText;// 分享开关文字
	/**
	 * Set by openCamera before the camera is launched and read again in onActivityResult, because
	 * the camera writes its output to this file.
	 */
	private String capturePath;
	private GridView picGrid;// 图片列表
	/**
	 * Static, so it outlives this instance; each onCreate decodes and replaces it.
	 */
	public static Bitmap addPicBitmap;
	/**
	 * Lets onActivityResult recognise the camera result; results with any other request code match
	 * no case and are ignored.
	 */
	private static final int REQUEST_CODE_CAMERA = 12545;
	// 实例
	CurrentUser currentUser = null;
	DatabaseDao userManager;
	DynamicData dynamicData;
	PicGridAdapter picAdapter;
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;
	View contentView;
	/**
	 * Holds the size of the shared image list at the moment publishing starts.
	 */
	int selectedCount = 0;
	String imagePaths = "";
	LoadingDialog loadingDialog = null;
	String titleText, infoText; // 标题、内容
	CheckBox shareCheckBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A custom title feature has to be requested before setContentView; the title layout is
		// attached after it through setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		com.rentato.doctor.widget.multi_pic.util.ResourceUtil.init(this);
		// 添加图片按钮默认图片
		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registering here lets clearAndFinish close this screen together with the other collected
		// activities.
		com.rentato.doctor.widget.multi_pic.util.ActivityCollector.activities.add(this);

		contentView = getLayoutInflater().inflate(R.layout.activity_me_release,
				null);
		setContentView(contentView);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		// initViews uses context and preferences, so both are assigned before it runs.
		context = this;

		preferences = PrefsHelper.getDefault(context);
		userManager = new DatabaseDao(context);
		// initViews reads getCanShare from currentUser, so the user has to be loaded first.
		currentUser = new CurrentUser(userManager.getUserInfo());
		initViews();

	}

	public void initViews() {
		findViewById(R.id.leftBtn).setOnClickListener(this);

		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		TextView rightTxt = (TextView) findViewById(R.id.rightTxt);
		titleTxt.setText("动态发布");
		rightTxt.setText("发布");
		rightTxt.setOnClickListener(this);

		titleEdit = (EditText) findViewById(R.id.titleDynamicEdt);
		infoEdit = (EditText) findViewById(R.id.infoDynamicEdt);
		// Restores the draft written by saveDraft under the same keys, and falls back to an empty
		// string when nothing was saved.
		titleText = preferences.getString("titleDynamicStr", "");
		infoText = preferences.getString("infoDynamicStr", "");
		titleEdit.setText(titleText);
		infoEdit.setText(infoText);
		shareCheckBox = (CheckBox) findViewById(R.id.isShareCB);
		shareText = (TextView) findViewById(R.id.isShareTxt);
		// The share option appears only when getCanShare is "1". Otherwise the checkbox and its
		// label are both hidden, and the label never gets a click listener.
		if (currentUser.getCanShare().equals("1")) {
			shareText.setOnClickListener(this);
		} else {
			shareCheckBox.setVisibility(View.GONE);
			shareText.setVisibility(View.GONE);
		}

		popupWindow = new PopupWindow(context);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		// 设置SelectPicPopupWindow弹出窗体可点击
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);// 设置加载的布局

		RelativeLayout addpic_parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button addpic_camera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button addpic_Photo = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button addpic_cancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		addpic_parent.setOnClickListener(this);
		addpic_camera.setOnClickListener(this);
		addpic_Photo.setOnClickListener(this);
		addpic_cancel.setOnClickListener(this);

		picGrid = (GridView) findViewById(R.id.noScrollgridview);
		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		picAdapter = new PicGridAdapter(this, this);
		picAdapter.refresh();
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell right after the last selected image is the add cell. For example, with
				// 3 images, positions 0 to 2 open the viewer and position 3 opens the popup.
				if ((position == com.rentato.doctor.widget.multi_pic.util.SelectedImages.images
						.size())
						&& (position < 9)) {
					// The popup is offered only when external storage is mounted; otherwise a
					// toast is shown.
					String str = Environment.getExternalStorageState();
					if (str.equals(Environment.MEDIA_MOUNTED)) {
						popupWindow.showAtLocation((View) MainActivity.this
								.findViewById(R.id.main),
								Gravity.BOTTOM, 0, 0);
						popupWindow.update();
					} else {
						Toast.makeText(context, "没有SD卡", Toast.LENGTH_LONG).show();
					}
				} else {
					Intent intent = new Intent(context, ViewPagerActivity.class);
					// The tapped grid position is passed as the "ID" extra.
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		// Rebuilds the grid from the shared selection whenever the activity comes back from being
		// stopped.
		picAdapter.refresh();
		super.onRestart();
	}

	public void openCamera() {
		File file;
		// Uses DCIM/Camera on external storage when it is mounted, and the same subpath under the
		// app's files directory when it is not.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String capUrl = Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera";
			file = new File(capUrl);
		} else {
			ContextWrapper cw = new ContextWrapper(context);
			String Url = cw.getFilesDir().getAbsolutePath();
			file = new File(Url + "/DCIM/Camera");
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file name comes from the current time to the second.
		String filename = new SimpleDateFormat("yyyyMMddhhmmss", Locale
				.getDefault()).format(new Date());
		capturePath = file.getAbsolutePath() + "/" + filename + ".jpg";
		Uri imageUri = null;
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file URI goes in as EXTRA_OUTPUT, so the camera writes the full image to capturePath
		// and the result Intent's data is not used.
		imageUri = Uri.fromFile(new File(capturePath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, REQUEST_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			// A capture is kept only when the result is RESULT_OK and fewer than nine images are
			// selected, so a cancelled capture leaves the list unchanged.
			if ((com.rentato.doctor.widget.multi_pic.util.SelectedImages.images.size() < 9)
					&& (resultCode == RESULT_OK)) {
				BitmapFactory.Options opts;
				// 按1/4采样解码拍摄的图片
				opts = new BitmapFactory.Options();
				// A sample size of 4 keeps every fourth pixel in each direction. For example, a
				// 4000x3000 photo decodes to 1000x750.
				opts.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFile(capturePath, opts);
				// decodeFile returns null when the file is missing or cannot be decoded, and then
				// nothing is added.
				if (bitmap != null) {
					com.rentato.doctor.widget.multi_pic.util.ImageItem picItem = new com.rentato.doctor.widget.multi_pic.util.ImageItem();
					picItem.setImagePath(capturePath);
					picItem.setBitmap(bitmap);
					com.rentato.doctor.widget.multi_pic.util.SelectedImages.images.add(picItem);
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearAndFinish();
		}
		return true;
	}

	final void clearAndFinish() {
		// Resets the shared static selection and its count, so the next compose session starts
		// empty.
		com.rentato.doctor.widget.multi_pic.util.SelectedImages.images.clear();
		com.rentato.doctor.widget.multi_pic.util.SelectedImages.count = 0;
		// Finishes every non-null collected activity, this one included; the collector list itself
		// is left as it is.
		for (int i = 0; i < com.rentato.doctor.widget.multi_pic.util.ActivityCollector.activities.size(); i++) {
			if (com.rentato.doctor.widget.multi_pic.util.ActivityCollector.activities.get(i) != null) {
				((Activity) com.rentato.doctor.widget.multi_pic.util.ActivityCollector.activities.get(i))
						.finish();
			}
		}
	}

	public void onLoadComplete() {

	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.leftBtn:
			clearAndFinish();
			break;
		case R.id.rightTxt: // 发布
			titleText = titleEdit.getText().toString();
			infoText = infoEdit.getText().toString();

			// The && short-circuits: the title is checked first, and the body is checked only when
			// the title is not empty.
			if (com.rentato.doctor.utils.PhoneUtils.checkNotEmpty(context, titleText,
					"标题不能为空")
					&& com.rentato.doctor.utils.PhoneUtils.checkNotEmpty(context, infoText,
							"内容不能为空")) {
				if (!AppUtils.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.network_isnot_available,
							Toast.LENGTH_SHORT).show();
					return;
				}
				selectedCount = com.rentato.doctor.widget.multi_pic.util.SelectedImages.images
						.size();
				// The dialog cannot be cancelled, so it stays until ReleaseTask, which gets this
				// activity, deals with it.
				showLoading("请稍候...");
				new Thread(new ReleaseTask(this)).start();
			}

			break;
		case R.id.isShareTxt:
			// Tapping the label toggles the checkbox.
			shareCheckBox.setChecked(!shareCheckBox.isChecked());
			break;
		// A tap on the popup's parent background closes it the same way cancel does.
		case R.id.parent: // 点击popWindow以外的页面
		case R.id.item_popupwindows_cancel:
			popupWindow.dismiss();
			popupLayout.clearAnimation();
			break;
		case R.id.item_popupwindows_camera:
			openCamera();
			popupWindow.dismiss();
			popupLayout.clearAnimation();
			break;
		case R.id.item_popupwindows_Photo:

			// The text is saved before the album opens so that initViews can restore it later.
			saveDraft();
			startActivity(new Intent(context, AlbumActivity.class));
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			popupWindow.dismiss();
			popupLayout.clearAnimation();
			break;
		}
	}

	public void showLoading(String msg) {
		// Any earlier dialog is cancelled first, so only one is shown at a time.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		loadingDialog = new LoadingDialog(context, msg);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	final void saveDraft() {
		titleText = titleEdit.getText().toString();
		infoText = infoEdit.getText().toString();

		// These keys must match the ones initViews reads.
		preferences.putString("titleDynamicStr", titleText);
		preferences.putString("infoDynamicStr", infoText);
	}
}
