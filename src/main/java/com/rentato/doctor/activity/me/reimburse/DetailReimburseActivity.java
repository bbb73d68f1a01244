/*
 * Shows one existing reimbursement record, passed in as a Hospital under "ReimburseObj". The
 * record's generic fields carry the data: intro is docYpId, fax is the photo URL, address is the
 * status code, and logo and score are shown once the claim is completed. A completed record is
 * read-only. Any other status hides the two edit fields and lets the user pick a new photo and
 * resubmit with the top-right "修改" button. The photo and submit flow matches ApplyActivity but
 * uses DetailUploadTask, DetailSubmitTask and DetailResultHandler.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Hospital;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * [我的报销——报销详情]
 */
public class DetailReimburseActivity extends BaseActivity {

	private TextView emptyTipView, titleView1, titleView2;
	private EditText info1Edit, info2Edit;
	private DatabaseDao dataManager;

	DoctorInfo currentUser = null;
	/**
	 * reimburse is assigned only when the extras contain "ReimburseObj". onCreate reads its fields
	 * without a null check, so the activity must be started with it.
	 */
	Hospital reimburse;
	/**
	 * photoUrl starts as the record's existing image URL. Resubmitting without a new photo
	 * therefore passes the empty check whenever the record already has one.
	 */
	String uploadUrl = "", photoUrl = "", imageUploadJson = "", docYpId = "",
			updateMedOrderJson = "";
	// 获取上传图片的本地路径
	String uploadedPhotoPath, localPhotoPath;
	private ImageView photoView;
	PhotoPickerPopup photoPopup;

	// 相机查看
	private final static int REQUEST_CAMERA = 0x1201;
	// 相册查看
	private final static int REQUEST_GALLERY = 0x1202;
	private final static int REQUEST_ALT = 0x1203;

	private View.OnClickListener photoClickListener = new DetailPhotoClickListener(
			this);

	/**
	 * This field is static, so one dialog reference is shared by every instance of this activity.
	 */
	static ProgressDialog uploadDialog;
	// 上传图片任务
	Runnable uploadTask = new DetailUploadTask(this);

	// 提交报销申请任务
	Runnable submitTask = new DetailSubmitTask(this);

	// 消息响应
	Handler handler = new Handler(new DetailResultHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_reimburse_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		context = this;
		// 获取数据库引用
		dataManager = new DatabaseDao(context);

		// 获取用户信息
		currentUser = dataManager.getUserInfo();
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			if (bundle.containsKey("ReimburseObj")) {
				this.reimburse = (Hospital) bundle.getSerializable("ReimburseObj");
			}

		}

		// 设置标题
		((TextView) findViewById(R.id.titleTxt)).setText("我的报销");

		// 点击左上角返回按钮监听
		findViewById(R.id.leftBtn).setOnClickListener(this);

		emptyTipView = (TextView) findViewById(R.id.empTip);
		photoView = (ImageView) findViewById(R.id.empImg);

		titleView1 = (TextView) findViewById(R.id.title1Txt);
		titleView2 = (TextView) findViewById(R.id.title2Txt);

		info1Edit = (EditText) findViewById(R.id.info1Edt);
		info2Edit = (EditText) findViewById(R.id.info2Edt);

		// 显示数据
		docYpId = this.reimburse.getIntro();
		photoUrl = reimburse.getFax();

		// 显示照片
		DFApplication.getInstance().displayGridImage(photoUrl, photoView,
				R.drawable.pic_loading);

		// A status other than "1", "2" or "3" leaves this string empty, so the status line shows
		// nothing.
		String tipsText = "";

		String status = reimburse.getAddress();

		// 状态：1-审核中，2-已完成，3-拒绝
		if (reimburse.getAddress().equals("2")) {
			tipsText = "<font color=\"#9D9D9D\">状态：</font><font color=\"#4EA442\">已完成</font>";

			// 隐藏提交照片提示
			this.findViewById(R.id.empImgTips).setVisibility(View.GONE);

			// logo holds the first detail text shown for a completed claim.
			info1Edit.setText(this.reimburse.getLogo());

			// 金额
			info2Edit.setText(this.reimburse.getScore() + "元");

			// 两个编辑文本设置为不可编辑
			info1Edit.setEnabled(false);
			info2Edit.setEnabled(false);
			info1Edit.setFocusable(false);
			info2Edit.setFocusable(false);

		} else {
			// 点击右上角提交按钮监听
			TextView headerButton = ((TextView) findViewById(R.id.rightTxt));
			// Only non-completed records get this button and the image listener, so a completed
			// record cannot be changed from this screen.
			headerButton.setText("修改");
			headerButton.setOnClickListener(this);

			// Tapping the photo opens the picker, the same as in ApplyActivity.
			photoView.setOnClickListener(this);

			// 隐藏编辑框
			titleView1.setVisibility(View.GONE);
			titleView2.setVisibility(View.GONE);
			info1Edit.setVisibility(View.GONE);
			info2Edit.setVisibility(View.GONE);

			// status is the same value as reimburse.getAddress() above.
			if (status.equals("1")) {
				tipsText = "<font color=\"#9D9D9D\">状态：</font><font color=\"#4EA442\">审核中</font>";
			} else if (status.equals("3")) {
				tipsText = "<font color=\"#9D9D9D\">状态：</font><font color=\"#DD093A\">拒绝</font>";
			}

		}

		emptyTipView.setText(Html.fromHtml(tipsText));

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
			// This case is reached only for records that are not completed, because only they get
			// the image click listener.
			photoPopup = new PhotoPickerPopup(context, photoClickListener);
			photoPopup.showAtLocation((View) findViewById(R.id.mainLayout),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			break;
		// 重新提交
		case R.id.rightTxt:

			// An empty photoUrl is possible only if the record had no image and no new upload has
			// set one.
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
		// A cancelled or failed pick changes nothing and keeps the old photo URL.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// Nothing sets localPhotoPath in this branch, so it must already hold the camera's
				// output path.
				showPickedImage();
				break;
			case REQUEST_GALLERY:
				Uri originalUri = data.getData();
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// Any failure, such as a null cursor, is only logged and no upload starts.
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
		// The quarter-size decode only checks that the file is a readable image before any work is
		// done.
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFile(localPhotoPath, options);
		if (bitmap == null) {
			return;
		}

		// The picture is decoded again and saved as "temphead.jpg", overwriting the previous pick.
		bitmap = ImageUtils.decodeSampledBitmap(localPhotoPath);
		// 压缩后保存到本地
		uploadedPhotoPath = ImageUtils
				.saveBitmapToDefaultDir(context, "temphead.jpg", bitmap);

		// 显示处理后的图片
		photoView.setImageBitmap(bitmap);
		// The dialog exists before the upload thread starts, so the upload's result handling can
		// find it.
		uploadDialog = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
		(new Thread(uploadTask)).start();
	}

}
