/*
 * Submits a new reimbursement claim with a receipt photo. Tapping the image opens
 * PhotoPickerPopup, whose listener starts the camera or gallery. onActivityResult resolves the
 * file path, and showPickedImage shrinks and saves the picture, shows it, and starts
 * UploadImageTask behind a progress dialog. Results come back through handler to
 * ApplyResultHandler. The footer button submits only once photoUrl is non-empty, running
 * SubmitApplyTask on a new thread.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * [申请报销——提交报销申请]
 * 
 */
public class ApplyActivity extends BaseActivity {

	private DatabaseDao dataManager;
	DoctorInfo currentUser = null;
	/**
	 * These strings are shared with the upload task, the submit task and the result handler, which
	 * all hold this activity. docYpId stays empty unless the starting intent carries it.
	 */
	String uploadUrl = "", docYpId = "", photoUrl = "", imageUploadJson = "",
			insertMedOrderJson = "";
	private Button submitButton;

	// 获取上传图片的本地路径
	String uploadedPhotoPath, localPhotoPath;
	private ImageView photoView;
	PhotoPickerPopup photoPopup;

	// 相机查看
	private final static int REQUEST_CAMERA = 0x1201;
	// 相册查看
	private final static int REQUEST_GALLERY = 0x1202;
	private final static int REQUEST_ALT = 0x1203;

	private View.OnClickListener photoClickListener = new ApplyPhotoClickListener(
			this);

	/**
	 * This field is static, so one dialog reference is shared by every instance of this activity.
	 */
	static ProgressDialog uploadDialog;
	// 上传图片任务
	Runnable uploadTask = new UploadImageTask(this);

	// 消息响应
	Handler handler = new Handler(new ApplyResultHandler(this));

	// 提交报销申请任务
	Runnable submitTask = new SubmitApplyTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_reimburse_apply);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		context = this;
		// 获取数据库引用
		dataManager = new DatabaseDao(context);

		// 获取用户信息
		currentUser = dataManager.getUserInfo();
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			if (bundle.containsKey("docYpId")) {
				// The two-argument getString returns "" instead of null when the value is missing.
				this.docYpId = bundle.getString("docYpId", "");
			}

		}

		// 设置标题
		((TextView) findViewById(R.id.titleTxt)).setText("申请报销");

		// 点击左上角返回按钮监听
		findViewById(R.id.leftBtn).setOnClickListener(this);

		// 底部按钮
		submitButton = (Button) findViewById(R.id.footerBtn);

		submitButton.setOnClickListener(this);

		photoView = (ImageView) findViewById(R.id.empImg);

		// 监听照片上传
		photoView.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onWidgetClick(View v) {
		switch (v.getId()) {

		// 点击左上角返回按钮
		case R.id.leftBtn:
			finish();
			break;
		// 选择照片
		case R.id.empImg:

			// 隐藏默认提示界面
			findViewById(R.id.defaultTips).setVisibility(View.GONE);

			photoPopup = new PhotoPickerPopup(context, photoClickListener);
			photoPopup.showAtLocation((View) findViewById(R.id.mainLayout),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			break;
		// 提交报销申请
		case R.id.footerBtn:

			// The photo URL must be known before submitting, which blocks a submit made before the
			// upload has produced it.
			if (TextUtils.isEmpty(this.photoUrl)) {
				Toast.makeText(context, "请上传图片！", Toast.LENGTH_SHORT).show();
				return;
			}

			// Taps are passed through CommonUtils.isRapidRepeat(2000), and only when it returns
			// false does a new submit thread start.
			if (!CommonUtils.isRapidRepeat(2000)) {
				// 开启线程，向服务器提交申请报销数据
				(new Thread(submitTask)).start();
			}
			break;
		}
	}

	// 调用系统相机、相册后操作
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing, so the previous photo and paths stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// Nothing sets localPhotoPath in this branch, so it must already hold the camera's
				// output path when the result arrives.
				showPickedImage();
				break;
			case REQUEST_GALLERY:
				Uri originalUri = data.getData();
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// Turns the gallery URI into a file path through the DATA column. Any failure,
					// such as a null cursor or a missing column, is only logged and no upload
					// starts.
					Cursor cursor = getContentResolver().query(originalUri,
							proj, null, null, null);
					cursor.moveToFirst();
					localPhotoPath = cursor.getString(cursor
							.getColumnIndex(proj[0]));
					cursor.close();

					showPickedImage();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private void showPickedImage() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode at one quarter of the size only checks that the file is a readable
		// image. If it is not, nothing is shown or uploaded.
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFile(localPhotoPath, options);
		if (bitmap == null) {
			return;
		}

		// The picture is decoded again by ImageUtils and saved as "temphead.jpg", so each new pick
		// overwrites the same file.
		bitmap = ImageUtils.decodeSampledBitmap(localPhotoPath);
		// 压缩后保存到本地
		uploadedPhotoPath = ImageUtils
				.saveBitmapToDefaultDir(context, "temphead.jpg", bitmap);

		// 显示处理后的图片
		photoView.setImageBitmap(bitmap);
		// The dialog is created before the upload thread starts, so it already exists when the
		// task's result arrives.
		uploadDialog = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
		(new Thread(uploadTask)).start();
	}

}
