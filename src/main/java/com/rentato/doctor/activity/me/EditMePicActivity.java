/*
 * Shows one picture entry, passed in as MediaBeanObj, together with its remark text. It becomes
 * editable only when the logged-in user's YpId equals the owner's YpId, and is read-only
 * otherwise. A replacement image from the gallery, resolved to a file path through MediaStore, or
 * from the camera is checked, re-decoded, saved as temphead.jpg and previewed. submitRunnable then
 * sends the trimmed remark and that saved path on a worker thread behind the shared static
 * progress dialog, and the handler carries results back to the main thread.
 */
package com.rentato.doctor.activity.me;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Profile;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import sun.geoffery.libaray.activity.BaseActivity;

public class EditMePicActivity extends BaseActivity {
    static ProgressDialog progressDialog;
    private TextView rightText;
    private EditText contentEdit;
    private ImageView imageView;
    String picturePath;
    String uploadPicturePath;
    PhotoPickerPopup popupMenu;
    /**
     * Set from the "ImgId" extra; stays 0 when the extra is absent.
     */
    int imageId;
    private static final int REQUEST_TAKE_PHOTO = 0x1201;
    private static final int REQUEST_PICK_IMAGE = 0x1202;
    private static final int REQUEST_CODE_RESERVED = 0x1203;
    private DoctorInfo userInfo = null;
    private DoctorInfo ownerInfo = null;
    private DatabaseDao userStore;
    private Profile mediaBean;
    String content;
    String uploadUrl = "";
    String uploadedImageUrl = "";
    String imageUploadJson = "";
    /**
     * Built at field initialisation with a reference to this activity; the task reads content and
     * uploadPicturePath when it runs.
     */
    Runnable submitRunnable = new MePicUploadTask(this);
    Handler handler = new Handler(new MePicUploadMessageHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_editpic);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        // The extras bundle is optional, but mediaBean and ownerInfo are dereferenced below, so
        // MediaBeanObj and UserBasicInfoObj must be supplied.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("MediaBeanObj")) {
                mediaBean = (Profile)bundle.getSerializable("MediaBeanObj");
            }
            if (bundle.containsKey("UserBasicInfoObj")) {
                ownerInfo = (DoctorInfo)bundle.getSerializable("UserBasicInfoObj");
            }
            if (bundle.containsKey("ImgId")) {
                imageId = bundle.getInt("ImgId");
            }
        }
        context = this;
        userStore = new DatabaseDao(context);
        userInfo = userStore.getUserInfo();

        titleView = (TextView)findViewById(R.id.titleTxt);
        findViewById(R.id.leftBtn).setOnClickListener(this);
        contentEdit = (EditText)findViewById(R.id.sendEdt);
        imageView = (ImageView)findViewById(R.id.img);

        contentEdit.setText(mediaBean.getRemark());
        // The image is loaded only when the entry has an address; otherwise the layout's own image
        // remains.
        if (!TextUtils.isEmpty(mediaBean.getAddress())) {
            DFApplication.getInstance().displayGridImage(mediaBean.getAddress(), imageView,
                    R.drawable.smiley_add_btn);
        }
        // Only in the owner branch is the save text found and given a click listener. Otherwise
        // the remark is disabled.
        if (userInfo.getYpId().equals(ownerInfo.getYpId())) {
            titleView.setText("编辑");
            rightText = (TextView)findViewById(R.id.rightTxt);
            rightText.setText("保存");
            rightText.setOnClickListener(this);
        } else {
            titleView.setText("查看");
            contentEdit.setEnabled(false);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.img:
                // Non-owners cannot replace the picture. The popup is anchored at the bottom of
                // authLayout.
                if (userInfo.getYpId().equals(ownerInfo.getYpId())) {
                    popupMenu = new PhotoPickerPopup(context, menuListener);
                    popupMenu.showAtLocation((View) findViewById(R.id.authLayout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.rightTxt:
                // The remark is captured on the UI thread before the thread starts, because the
                // task reads this field.
                this.content = contentEdit.getText().toString().trim();
                progressDialog = ProgressDialog.show(context, null, "正在提交，请稍候...");
                new Thread(submitRunnable).start();
                break;
        }
    }

    private View.OnClickListener menuListener = new MePicSourceClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers leave the preview and
        // uploadPicturePath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    Uri originalUri = data.getData();
                    try {
                        // Resolves the content Uri to a file path through the DATA column. Any
                        // exception, such as a null cursor, is caught and printed, and no preview
                        // is shown.
                        String[] projection = new String[] {
                                MediaStore.Images.Media.DATA
                        };
                        Cursor cursor = getContentResolver().query(originalUri, projection,
                                null, null, null);
                        cursor.moveToFirst();
                        picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        cursor.close();
                        showPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_TAKE_PHOTO:
                    // Previews whatever file picturePath already holds.
                    showPreview();
                    break;
            }
        }
    }

    /**
     * Decodes at inSampleSize 4 only to check that the file is a readable image; a 4000x3000 photo
     * decodes as 1000x750. If decoding fails, neither the preview nor uploadPicturePath changes.
     */
    private void showPreview() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, o);
        if (bitmap != null) {
            // Once the probe decode succeeds, the image is decoded again through ImageUtils, and
            // that bitmap is what gets saved for upload and displayed.
            bitmap = ImageUtils.decodeSampledBitmap(picturePath);
            uploadPicturePath = ImageUtils
                    .saveBitmapToDefaultDir(context, "temphead.jpg", bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }
}
