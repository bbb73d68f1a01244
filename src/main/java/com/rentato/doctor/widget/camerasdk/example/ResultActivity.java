/*
 * Screen for finishing a post with images. It shows the picked paths in a grid, adds a trailing
 * add button while below the request count, and lets the user reopen the picker or preview a
 * picture. cameraParams is the shared state: loadImages replaces it from each picker result,
 * previews and deletions update it, and both launches send it under extra_camerasdk_parameter.
 * Publishing compresses each image into a temporary file, joins the paths with "|" and hands off
 * to ImageUploadTask. With no images it runs UploadParamsRunnable on a new thread instead. Leaving
 * sends a broadcast that also closes MainActivity.
 */
package com.rentato.doctor.widget.camerasdk.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.LoadingDialog;
import com.rentato.doctor.widget.camerasdk.example.adapter.ImageGridAdapter;
import com.rentato.doctor.widget.camerasdk.example.model.ImageItem;
import com.rentato.doctor.widget.camerasdk.model.CameraParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 选择图片并写动态的界面
 *
 */
public class ResultActivity extends BaseActivity {

	private EditText titleEdt, infoEdt;
	private String title, info;
	private CheckBox shareCheckBox;
	private TextView shareTxt;
	/**
	 * ImageItem entries given to the grid adapter: the images first, then at most one add-button
	 * item.
	 */
	ArrayList selectedImages;
	DatabaseDao accountHelper;
	/** 发表说说请求参数 **/
	Moment uploadRequest;
	// 图片列表
	private GridView gridView;
	private ImageGridAdapter gridAdapter;
	DoctorInfo user = null;// 本地登录用户的信息
	/** 返回结果 **/
	JSONObject response;
	String insertShuoShuoJson = "";
	LoadingDialog progressDialog = null;
	private CameraParams cameraParams = new CameraParams();
	/**
	 * Refreshed from the adapter on each publish tap, before uploadDynamic reads it.
	 */
	int imageCount = 1;// 图片总数量
	/**
	 * Temporary file paths joined with "|", reset at the start of each upload.
	 */
	private String tempHeadPaths = "";
	String uploadPaths = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		context = this;
		prefs = PrefsHelper.getDefault(context);
		accountHelper = new DatabaseDao(context);
		user = accountHelper.getUserInfo();
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		TextView rightTxt = (TextView) findViewById(R.id.rightTxt);
		titleTxt.setText("\u5199\u52a8\u6001");
		rightTxt.setText("\u53d1\u8868");
		rightTxt.setOnClickListener(this);
		titleEdt = (EditText) findViewById(R.id.titleDynamicEdt);
		infoEdt = (EditText) findViewById(R.id.infoDynamicEdt);
		// These keys are the ones MainActivity.saveDraft writes.
		title = prefs.getString("titleDynamicStr", "");
		info = prefs.getString("infoDynamicStr", "");
		titleEdt.setText(title);
		infoEdt.setText(info);
		shareCheckBox = (CheckBox) findViewById(R.id.isShareCB);
		shareTxt = (TextView) findViewById(R.id.isShareTxt);

		// 只有角色类型为"1"的用户才显示分享选项
		if (user.getRoleType().equals("1")) {
			shareTxt.setOnClickListener(this);
		} else {
			shareCheckBox.setVisibility(View.GONE);
			shareTxt.setVisibility(View.GONE);
		}

		((android.widget.TextView) findViewById(R.id.camerasdk_actionbar_title))
				.setText(getString(R.string.app_name));
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		// The request count here comes from the CameraParams created at field initialization,
		// because loadImages replaces cameraParams only afterwards.
		gridAdapter = new ImageGridAdapter(ResultActivity.this,
				cameraParams.getRequestNum());
		gridView.setAdapter(gridAdapter);
		// These are the extras MainActivity.onActivityResult forwarded.
		loadImages(getIntent().getExtras());
		bindItemClick();
	}

	private void loadImages(Bundle extras) {
		// 获得PhotoPickActivity传过来的参数
		if (extras != null) {
			// A fresh list on each call means a later picker result replaces the grid contents
			// instead of adding to them.
			selectedImages = new ArrayList();
			cameraParams = (CameraParams) extras
					.getSerializable("extra_camerasdk_parameter");
			// The list holds path strings; when it is null only the add button can be added.
			ArrayList tempImages = cameraParams.getSelectedImages();
			if (null != tempImages) {
				for (int i = 0; i < tempImages.size(); i++) {
					ImageItem imageItem = new ImageItem();
					imageItem.setPath((String) tempImages.get(i));
					selectedImages.add(imageItem);
				}
			}
			// 如果选择的图片没有达到最大数量，则添加一个添加图片按钮
			if (selectedImages.size() < cameraParams.getRequestNum()) {
				ImageItem imageItem = new ImageItem();
				imageItem.setAddButton(true);
				selectedImages.add(imageItem);
			}
			gridAdapter.setItems(selectedImages);
		}
	}

	/**
	 * 绑定item的点击事件
	 */
	private void bindItemClick() {
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// 200 matches startPicker and 300 matches startPreview.
		switch (requestCode) {
		case 200:
			if (data != null) {
				loadImages(data.getExtras());
			}
			break;
		case 300:
			if (data != null) {
				// -1 is the default when the extra is missing, and only non-negative indexes
				// delete anything.
				int deletedIndex = data.getIntExtra("position", -1);
				if (deletedIndex >= 0) {
					gridAdapter.removeImage(deletedIndex);
					// Keeps the params list in step with the grid, so later preview and picker
					// launches send the shortened list.
					cameraParams.getSelectedImages().remove(deletedIndex);
				}
			}
			break;
		}
	}

	/**
	 * The position is stored in cameraParams, which is sent to PreviewActivity; the result comes
	 * back with code 300.
	 */
	public void startPreview(Activity context, String path, int position) {
		cameraParams.setCurrentPosition(position);
		Intent intent = new Intent();
		intent.setClassName(context.getApplication(),
				"com.rentato.doctor.widget.camerasdk.PreviewActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_camerasdk_parameter",
				cameraParams);
		intent.putExtras(bundle);
		startActivityForResult(intent, 300);
	}

	/**
	 * Sends the current cameraParams with code 200, and onActivityResult reloads the grid from the
	 * result.
	 */
	public void startPicker(Activity context, ArrayList selectedImages) {
		Intent intent = new Intent();
		intent.setClassName(context.getApplication(),
				"com.rentato.doctor.widget.camerasdk.PhotoPickActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				"extra_camerasdk_parameter",
				cameraParams);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}

	@Override
	public void init() {

	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			// The broadcast also closes MainActivity.
			finishWithBroadcast();
			break;
		case R.id.isShareTxt:
			shareCheckBox.setChecked(!shareCheckBox.isChecked());
			break;
		case R.id.rightTxt:
			// 标题和内容不为空时上传动态
			imageCount = gridAdapter.getImagePaths().size();// 获取列表中的图片数
			title = titleEdt.getText().toString();
			info = infoEdt.getText().toString();

			if (PhoneUtils.checkNotEmpty(context, title, "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a")
					&& PhoneUtils.checkNotEmpty(context, info, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a")) {
				if (!CommonUtils.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.network_isnot_available,
							Toast.LENGTH_SHORT).show();
				} else {
					// 如果快速重复点击不做处理
					if (!CommonUtils.isRapidRepeat(2000)) {
						// 上传
						uploadDynamic();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	// 上传说说
	private void uploadDynamic() {
		// The dialog goes up first because the compression loop below runs on this same thread
		// before any background work starts.
		showProgress("\u8bf7\u7a0d\u5019...");
		uploadRequest = new Moment();

		// 获取当前更新时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		String updateTime = formatter.format(curDate);
		// 如果是分享的话标签为1，否则为0
		if (shareCheckBox.isChecked()) {
			uploadRequest.setLabel("1");
		} else {
			uploadRequest.setLabel("0");
		}
		uploadRequest.setYpId(user.getYpId());
		uploadRequest.setTitle(title);
		uploadRequest.setContent(info);
		uploadRequest.setUpdateTime(updateTime);
		uploadRequest.setAuthor(user.getPersonImagePath());
		uploadRequest.setOrigin(user.getName());
		uploadRequest.setSource(user.getYpId());
		uploadRequest.setCommentCount(1);
		// 用当前时间生成 id
		int ms = (int) System.currentTimeMillis();
		uploadRequest.setId(ms);

		// 有图片时先压缩图片再上传，否则直接上传说说
		if (imageCount != 0) {
			// 压缩图片并获取路径
			String tempPath;
			// The reset keeps paths from an earlier publish out of this one.
			tempHeadPaths = "";
			// The images come before the add-button item, so the first imageCount entries are
			// the images.
			for (int i = 0; i < imageCount; i++) {
				String path = ((ImageItem) selectedImages.get(i))
						.getPath();
				try {
					// 读取压缩后的图片
					long curTime = System.currentTimeMillis();
					Bitmap bitmap = ImageUtils.loadCompressedBitmap(path);
					// 将bitmap写进本地文件
					String fileName = "temphead_" + curTime + ".jpg";
					tempPath = ImageUtils.saveBitmapToDefaultDir(context, fileName,
							bitmap);
					if (TextUtils.isEmpty(tempHeadPaths)) {
						// Two saved files a.jpg and b.jpg give the string "a.jpg|b.jpg".
						tempHeadPaths = tempPath;
					} else {
						tempHeadPaths = tempHeadPaths + "|" + tempPath;
					}
				} catch (Exception e) {
					// A failing image is left out of the joined paths, and the loop continues with
					// the rest.
					e.printStackTrace();
				}
			}
			uploadRequest.setImagePath(tempHeadPaths);
			// 执行上传 (an Integer[]: the raw task's doInBackground casts its params to one)
			new ImageUploadTask(this).execute(new Integer[]{100});
		}else {
			// With no images, the request runs on a new thread without any compression.
			new Thread(uploadRunnable).start();
		}
	}

	Runnable uploadRunnable = new UploadParamsRunnable(this);
	/**
	 * The handler binds to the Looper of the thread that constructs the activity.
	 */
	Handler handler = new Handler(new ResultHandler(this));

	// 点击返回键的监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back event is handled here; repeats from a held key go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finishWithBroadcast();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	/**
	 * Broadcasts the action that MainActivity's receiver listens for, and does so before finishing
	 * this screen.
	 */
	final void finishWithBroadcast() {
		// 发送广播通知写动态界面关闭
		Intent intent = new Intent();
		intent.setAction("android.intent.action.complete");
		sendBroadcast(intent);
		finish();
	}

	public void showProgress(String msg) {
		// Any earlier dialog is cancelled so only one stays open.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new LoadingDialog(context, msg);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

}
