/*
 * Lets a doctor enter a name and attach a work-card photo, then submit both. The photo comes from
 * the camera (takePhoto) or the gallery (pickPhoto), chosen in a PhotoPickerPopup.
 * onActivityResult sets photoPath and calls showPhoto, which decodes, saves and displays the
 * image, then starts uploadTask on a new thread behind the static progressDialog. The next button
 * reads the name from the edit field and the picture URL from the "pic_Url" preference, and starts
 * submitTask on a new thread only when both are non-empty. Background results come back through
 * handler, whose callback is built with this activity.
 */
package com.rentato.doctor.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 医生认证：填写姓名，选择并上传胸卡照片
 */
public class FirstDoctor1Activity extends BaseActivity {

    private static final int REQUEST_CODE_SPARE_1 = 8193;
    private static final int REQUEST_CODE_SPARE_2 = 8194;
    public static final int REQUEST_CODE_SPARE_3 = 8195;
    public static final int REQUEST_CODE_SPARE_4 = 8196;

    private static final int REQUEST_CODE_CAMERA = 8197;// 调用照相机的requestCode
    private static final int REQUEST_CODE_PICK_IMAGE = 8198;// 调用图库的requestCode

    private EditText authEdit;
    private ImageView emptyImage, picImage;
    private Button nextButton, uploadButton;
    static ProgressDialog progressDialog;

    String authText = "", picUrl = "";
    String headPath = "";
    String uploadAuthJson = "";
    /**
     * takePhoto writes photoPath before the camera starts, and the gallery branch of
     * onActivityResult writes it after the pick. showPhoto reads it, so the camera result depends
     * on the value set before launch.
     */
    private String photoPath;

    /**
     * 胸卡照片选取窗口
     */
    PhotoPickerPopup popupWindow;
    private View.OnClickListener popupClickListener = new PhotoPickerClickListener(this);

    JSONObject json;
    Runnable submitTask = new WorkCardUploadTask(this);
    Runnable uploadTask = new UploadPicRunnable(this);
    Handler handler = new Handler(new UploadPicResultHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android rejects a window
        // feature request once content has been set. setFeatureInt then swaps in the custom title
        // layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_first_doctor1);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);
        ((TextView) findViewById(R.id.titleTxt)).setText("医生认证");

        findViewById(R.id.leftBtn).setOnClickListener(this);

        context = this;
        preferences = PrefsHelper.getDefault(context);
        // Clearing pic_Url on each creation makes the next button's picture check fail until a new
        // value is stored under that key while this screen is open.
        preferences.putString2("pic_Url", "");

        authEdit = (EditText) findViewById(R.id.authEdt);
        nextButton = (Button) findViewById(R.id.nextBtn);
        uploadButton = (Button) findViewById(R.id.uploadBtn);
        nextButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        emptyImage = (ImageView) findViewById(R.id.emptyImg);
        picImage = (ImageView) findViewById(R.id.picImg);
        picImage.setOnClickListener(this);
    }

    @Override
    public void onInit() {

    }

    /**
     * 拍照
     */
    final void takePhoto() {
        File dcimFolder;
        // 判断SD卡是否可用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory()
                    + "/DCIM/Camera";
            dcimFolder = new File(path);
        } else {
            ContextWrapper cw = new ContextWrapper(context);
            dcimFolder = new File(cw.getFilesDir().getAbsolutePath()
                    + "/DCIM/Camera");
        }

        if (!dcimFolder.exists()) {
            // 文件夹不存在，则创建它
            dcimFolder.mkdirs();
        }
        // The file name is the current time as 14 digits plus ".jpg", so two shots taken in the
        // same second would share one file.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss",
                Locale.getDefault()).format(new Date());
        photoPath = dcimFolder.getAbsolutePath() + "/" + timeStamp + ".jpg";

        // 启动相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the full image to photoPath. That is why the
        // camera case of onActivityResult only calls showPhoto and never reads the returned
        // Intent.
        Uri uri = Uri.fromFile(new File(photoPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 用户选择图片
     */
    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so photoPath and the shown image stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                showPhoto();
                break;
            case REQUEST_CODE_PICK_IMAGE:
                Uri selectedImage = data.getData();
                try {
                    String[] filePathColumn = { MediaStore.MediaColumns.DATA };

                    // The gallery returns a content Uri, and querying its DATA column turns it
                    // into a file path that BitmapFactory can read. A null cursor throws inside
                    // the try, and the exception is only printed, so no photo is shown.
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    photoPath = cursor.getString(cursor
                            .getColumnIndex(filePathColumn[0]));
                    cursor.close();

                    showPhoto();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }

    }

    private void showPhoto() {
        // 先按四分之一采样试解码，确认图片可读后再进行处理
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of each side, e.g. a 4000x3000 photo as 1000x750, so
        // this probe is cheap. A null result means the file could not be decoded, and nothing else
        // happens.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);

        if (bitmap != null) {
            bitmap = ImageUtils.decodeSampledBitmap(photoPath);
            headPath = ImageUtils.saveBitmapToDefaultDir(context, "temphead.jpg",
                    bitmap);
            picImage.setImageBitmap(bitmap);
            emptyImage.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);

            // Upload starts only when the saved path is non-null and ends in .png, .PNG, .jpg or
            // .JPG. A path ending in ".Jpg", for example, gets the error toast instead, even
            // though the image is already displayed.
            if (headPath != null
                    && (headPath.endsWith(".png") || headPath.endsWith(".PNG")
                            || headPath.endsWith(".jpg") || headPath
                            .endsWith(".JPG"))) {
                progressDialog = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
                new Thread(uploadTask).start();
            } else {
                Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.leftBtn:
            this.finish();
            break;
        case R.id.picImg:
        // Tapping the shown picture opens the same picker as the upload button, so a photo can be
        // replaced after the button is hidden.
        case R.id.uploadBtn:
            popupWindow = new PhotoPickerPopup(context, popupClickListener);
            popupWindow.showAtLocation((View) findViewById(R.id.uploadLayout),
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            break;
        case R.id.nextBtn:
            authText = authEdit.getText().toString().trim();
            // The name is checked first, so an empty name stops the submit before the picture URL
            // is even read.
            if (!PhoneUtils.checkNotEmpty(context, authText, "姓名不能为空")){
                return;
            }

            picUrl = preferences.getString("pic_Url", "");
            if (!PhoneUtils.checkNotEmpty(context, picUrl, "胸卡不能为空")){
                return;
            }
            new Thread(submitTask).start();
            break;
        }
    }

}
