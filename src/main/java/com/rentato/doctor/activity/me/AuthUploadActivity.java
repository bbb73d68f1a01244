package com.rentato.doctor.activity.me;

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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 申请认证提交
 */
public class AuthUploadActivity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult when the camera or the gallery returns.
     */
    private final static int REQUEST_CAMERA = 0x1201;// 相机拍照请求
    private final static int REQUEST_GALLERY = 0x1202;// 相册
    private final static int REQUEST_THIRD = 0x1203;
    private final static int REQUEST_FOURTH = 0x1204;

    //上传类型，0为初级认证，1为中级认证，2为高级认证
    int uploadType = 0;

    // 对象和字符串
    String selectedPath, imagePath;// 选中图片路径、压缩后图片路径
    /**
     * A new popup is built on every photo click, each wired to photoClickListener.
     */
    PhotoPickerPopup picPopup;// 选择弹出框

    // 选择相片监听
    private View.OnClickListener photoClickListener = new PhotoChoiceClickListener(this);

    /**
     * Filled from the database in onCreate; its per-level image getters supply imgUrl.
     */
    DoctorInfo userInfo = null;
    private DatabaseDao userInfoManager;//详细信息数据库访问对象

    // 控件声明
    private View uploadView;// 相片控件
    private ImageView picImage;// 相片控件
    private TextView tipsView;
    private TextView hintTxt;
    private EditText descEdit;//文本描述编辑框

    // 服务器返回数据的JSON格式
    String imgUrl = "", uploadedImageUrl = "";
    String descText = "", uploadResponse = "", submitResponse = "";
    //线程和进度对话框
    Runnable imageUploadRunnable = new ImageUploadRunnable(this);
    /**
     * Static, so one dialog reference is shared by all instances of this activity; it is
     * reassigned on each submit.
     */
    static ProgressDialog progressDialog;
    Runnable authSubmitRunnable = new AuthSubmitRunnable(this);
    /**
     * Created in the field initialiser on the main thread, so anything posted to this Handler runs
     * on the main thread through AuthUploadHandler.
     */
    Handler uiHandler = new Handler(new AuthUploadHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_auth_upload);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        // 页面布局初始化
        context = this;
        prefs = PrefsHelper.getDefault(context);//Sp对象
        prefs.putString("pic_Url", "");// 置空图片路径
        // 初始化该页面的用户信息
        userInfoManager = new DatabaseDao(context);
        // The result is used without a null check in the switch below, so a stored record must
        // exist.
        userInfo = userInfoManager.getUserInfo();

        uploadView = findViewById(R.id.uploadLayout);
        picImage = (ImageView) findViewById(R.id.picImg);

        //判断跳转过来时的类型
        Bundle extras = this.getIntent().getExtras();
        // With no "type" extra, uploadType stays 0, the basic level.
        if (null != extras && extras.containsKey("type")) {
            uploadType = extras.getInt("type");
        }

        // 标题、提示信息
        tipsView = (TextView) findViewById(R.id.tipsTxt);
        String text = tipsView.getText().toString();
        String title = "", hint = "";
        // Type 1, for example, takes the intermediate image URL. It also swaps the work-badge
        // wording in the tip for the physician-certificate wording and adds a note that the file
        // is only for review. Type 0 leaves the layout's tip text as it is.
        switch (uploadType) {
            // 初级认证
            case 0:
                imgUrl = userInfo.getWorkCardImage();
                title = "初级认证";
                hint = "上传胸卡/工作牌完成初级认证";
                break;
            // 中级认证
            case 1:
                imgUrl = userInfo.getIntermediateImage();
                text = text.replace("胸卡/工作牌", "医师资格证");
                tipsView.setText(text + "（上传医师资格证仅供后台审核，不对公众开放查看。）");
                title = "中级认证";
                hint = "上传医师资格证完成中级认证";
                break;
            // 高级认证
            case 2:
                title = "高级认证";
                hint = "上传职称证明/著作等完成高级认证";
                imgUrl = userInfo.getAdvancedImage();
                text = text.replace("胸卡/工作牌", "职称证明/著作等");
                tipsView.setText(text);
                break;
            default:
                break;
        }
        Log.e("AuthUploadActivity", "imgUrl:" + imgUrl);
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http://")) {
            picImage.setVisibility(View.VISIBLE);
            uploadView.setVisibility(View.GONE);
            // 加载已申请过的相片
            DisplayImageOptions options = new DisplayImageOptions.Builder().build();
            ImageLoader.getInstance().displayImage(imgUrl, picImage, options);
        }

        // 设置标题栏
        ((TextView) findViewById(R.id.titleTxt)).setText(title);
        findViewById(R.id.leftBtn).setOnClickListener(this);

        // 初始化文本框、提示控件
        descEdit = (EditText) findViewById(R.id.authEdt);
        hintTxt = (TextView) findViewById(R.id.authHint);
        hintTxt.setText(hint);
        // 显示高级认证文本信息框
        if (uploadType == 2)
            descEdit.setVisibility(View.VISIBLE);

    }

    @Override
    public void init() {
    }

    @Override
    public void onViewClick(View v) {
        // 变化性参数
        descText = descEdit.getText().toString();
        switch (v.getId()) {

            case R.id.leftBtn:
                finish();
                break;
            case R.id.uploadLayout:
            case R.id.picImg:
            case R.id.againBtn:
                picPopup = new PhotoPickerPopup(context, photoClickListener);
                // Anchored to the root authLayout, so the popup sits at the bottom centre with no
                // offset.
                picPopup.showAtLocation((View) findViewById(R.id.authLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // 提交
            case R.id.authBtn:
                if (!CommonUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    break;
                }
                // 参数判断
                if (PhoneUtils.checkNotEmpty(context, imagePath, "照片不能为空")) {

                    // 高级认证提交
                    if (uploadType == 2 && TextUtils.isEmpty(descText)) {
                        Toast.makeText(context, "信息文本说明不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // 获取服务器JSON值
                    progressDialog = ProgressDialog.show(context, null, "正在提交，请稍候...");
                    new Thread(imageUploadRunnable).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or gallery results are ignored, which keeps the previous selection.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case REQUEST_CAMERA:
                    // 处理相片，压缩，显示
                    decodeSelectedImage();
                    break;
                // 相册返回
                case REQUEST_GALLERY:
                    final Uri uri = data.getData();
                    try {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the gallery Uri to a file path through the MediaStore DATA
                        // column. A null cursor or a missing column throws and is caught below,
                        // leaving selectedPath unchanged.
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectedPath = cursor.getString(columnIndex);
                        cursor.close();
                        // 处理相片，压缩，显示
                        decodeSelectedImage();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理相片，压缩，显示
     */
    private void decodeSelectedImage() {

        // inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 photo
        // becomes 1000x750. This bitmap is only null-checked and then replaced.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置位图的采样率,降低图片从而减少内存的消耗
        options.inSampleSize = 4;
        // 检查图片能否解码
        Bitmap mBitmap = BitmapFactory.decodeFile(selectedPath, options);
        // A null or undecodable selectedPath stops here, so the previous picture and imagePath
        // stay as they were.
        if (mBitmap == null) return;
        // 载入压缩后的图片
        mBitmap = ImageUtils.decodeSampledBitmap(selectedPath);

        // Saved under a fixed name, so each new pick overwrites the previous temp file. imagePath
        // is what the submit check looks at.
        imagePath = ImageUtils.saveBitmapToDefaultDir(context, "temphead.jpg", mBitmap);
        uploadView.setVisibility(View.GONE);
        picImage.setVisibility(View.VISIBLE);
        picImage.setImageBitmap(mBitmap);
    }


    /**
     * Returns 14 digits of year, month, day, hour, minute and second from the current time, plus
     * ".jpg". Two calls within the same second give the same name.
     */
    public static String generateFileName() {
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(
                new Timestamp(System.currentTimeMillis()));
        return new StringBuilder(date).append(".jpg").toString();
    }

}
