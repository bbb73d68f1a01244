/*
 * Collects a patient's first-login profile (avatar, nickname, illness and symptom), submits it and
 * then logs in. The avatar goes from the camera or gallery to the system crop activity and then to
 * saveCroppedAvatar, which saves, shows and uploads it via uploadTask on a new thread. The illness
 * field opens a DiseasePopup whose item clicks go to PatientItemClickListener. The go button
 * checks the nickname and the "pic_Url" preference before starting submitTask, and autoLogin signs
 * in to EMChatManager with the temporary credentials read in onCreate. Background results come
 * back through handler, whose callback is built with this activity.
 */
package com.rentato.doctor.activity.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.helper.EaseMobHelper;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.popup.DiseasePopup;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import java.io.File;

import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 初次登陆信息录入
 */
public class FirstPatientActivity extends BaseActivity {

    private static final int REQUEST_CODE_SPARE_1 = 8961;
    private static final int REQUEST_CODE_SPARE_2 = 8962;
    private static final int REQUEST_CODE_CAMERA = 8961;
    private static final int REQUEST_CODE_GALLERY = 8962;
    private static final int REQUEST_CODE_CROP = 8963;
    /**
     * The camera writes to this file name in the external storage root, and onActivityResult reads
     * the same path back, so both places depend on this one constant.
     */
    private static final String AVATAR_FILE_NAME = "avatarImage.jpg";

    String avatarPath, picUrl = "", loginJson = "", sickAuthJson = "", userType = "";
    private EditText nickNameEdit,symptomEdit;
    EditText illnessEdit;
    private Button goAppButton;
    ImageView avatarImage;
    String nickname,symptom,illness;
    static ProgressDialog progressDialog;
    JSONObject json;
    /** 首次登陆：头像选取框 */
    PhotoPickerPopup popupWindow;
    /** 首次登陆：病种选取框 */
    DiseasePopup illnessPopup;
    
    /** 首次登陆：修改提交 */
    Runnable submitTask = new SubmitPatientInfoRunnable(this);
    /** 头像上传线程 */
    Runnable uploadTask = new UploadPatientImageRunnable(this);
    /** 头像上传,修改 结果处理器*/
    Handler handler = new Handler(new PatientResultHandler(this));

    public static EaseMobHelper easemobHelper = new EaseMobHelper();
    String tempUser = "", tempPwd = "";
    DatabaseDao dbHelper;
    boolean loggingIn;
    int counter = 0;
    DoctorInfo userInfo;

    Runnable retryTask = new LoginRunnable(this);
    
    /**
     * 首次登陆头像选择响应事件
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        // The popup is dismissed before either choice starts an activity.
        public void onClick(View v) {
            popupWindow.dismiss();
            
            switch (v.getId()) {
            case R.id.takePhotoBtn:// 拍照
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(),
                                AVATAR_FILE_NAME)));
                startActivityForResult(intent2, REQUEST_CODE_CAMERA);
                break;
            case R.id.pickPhotoBtn:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
                break;
            default:
                break;
            }
        }
    };
    /** 首次登陆：疾病列表*/
    private AdapterView.OnItemClickListener illnessItemListener = new PatientItemClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_first_patient);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
        ((TextView) findViewById(R.id.titleTxt)).setText("我的资料");
        findViewById(R.id.leftBtn).setOnClickListener(this);

        context = this;
        preferences = PrefsHelper.getDefault(context);
        // Clearing pic_Url here makes the submit refuse until a new value is stored under that key
        // while this screen is open.
        preferences.putString2("pic_Url", "");
        // 连接环信
        tempUser = preferences.getString("tmp_User", "");
        tempPwd = preferences.getString("tmp_Pwd", "");
        easemobHelper.init(context);
        dbHelper = new DatabaseDao(this);

        // 头像
        avatarImage = (ImageView) findViewById(R.id.avatar);
        avatarImage.setOnClickListener(this);
        goAppButton = (Button) findViewById(R.id.goAppBtn);
        goAppButton.setOnClickListener(this);

        // 昵称，等信息
        nickNameEdit = (EditText) findViewById(R.id.nickNameEdt);
        illnessEdit = (EditText) findViewById(R.id.illnessEdt);
        symptomEdit = (EditText) findViewById(R.id.symptomEdt);
        illnessEdit.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch runs whatever the result code. A missing gallery Intent makes data.getData()
        // throw, which is caught and printed, and the crop branch acts only when an Intent came
        // back.
        switch (requestCode) {
        case REQUEST_CODE_CAMERA:
            cropImage(Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory() + "/" + AVATAR_FILE_NAME)));
            break;
        case REQUEST_CODE_GALLERY:
            try {
                cropImage(data.getData());
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            break;
        case REQUEST_CODE_CROP:
            if (data != null) {
                saveCroppedAvatar(data);
            }
            break;
        default:
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * The extras ask for a 1:1 frame scaled to 200x200 pixels. With return-data set to true, the
     * bitmap itself comes back in the result extras under "data", which saveCroppedAvatar reads.
     */
    public void cropImage(Uri Uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 将裁剪后的头像文件进行保存和显示，然后进行上传
     * 
     * 保存头像：将裁剪返回的bitmap保存为文件，并保留其路径
     * 显示头像：生成一个drawable对象，显示裁剪之后的头像
     * 上传头像：启动上传线程上传保存后的头像文件
     * 
     * @param data
     */
    private void saveCroppedAvatar(Intent data) {
        Bundle extras = data.getExtras();
        // Without extras, nothing is saved, shown or uploaded. With them, the bitmap is saved
        // under "temphead.jpg" and its returned path is stored in avatarPath before uploadTask
        // starts.
        if (extras != null) {
            Bitmap bmp = (Bitmap) extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(null, bmp);
            String newAvatarPath = ImageUtils.saveBitmapToDefaultDir(context, "temphead.jpg", bmp);

            avatarImage.setImageDrawable(drawable);
            avatarPath = newAvatarPath;
            progressDialog = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
            new Thread(uploadTask).start();
        }
    } 
    /**
     * 上传用户头像
     * 
     * @param newAvatarPath
     */
    public void uploadAvatar(String newAvatarPath) {
        avatarPath = newAvatarPath;
        // uploadAvatar sets the path and then runs ImageUploadTask against ServerUrls.uploadGoUrl.
        // This is separate from the uploadTask thread that saveCroppedAvatar starts.
        new ImageUploadTask(this).execute(ServerUrls.uploadGoUrl);
    } 

    @Override
    public void onInit() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.leftBtn:
            this.finish();
            break;
        case R.id.avatar:
            popupWindow = new PhotoPickerPopup(context, popupClickListener);
            popupWindow.showAtLocation((View) findViewById(R.id.homeLayout),
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            break;
        case R.id.illnessEdt:
            illnessPopup = new DiseasePopup(context, illnessItemListener);
            // The disease list opens at the top with a 40-pixel vertical offset, while the photo
            // picker opens at the bottom of the same layout.
            illnessPopup.showAtLocation((View) findViewById(R.id.homeLayout),
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 40);
            break;
        case R.id.goAppBtn:
            // All three fields are trimmed, but only the nickname and picUrl are checked, so
            // illness and symptom may be submitted empty.
            nickname = nickNameEdit.getText().toString().trim();
            illness = illnessEdit.getText().toString().trim();
            symptom = symptomEdit.getText().toString().trim();
            if (!PhoneUtils.checkNotEmpty(context, nickname, "昵称不能为空")){
            	return;
            }

            picUrl = preferences.getString("pic_Url", "");

            if (!PhoneUtils.checkNotEmpty(context, picUrl, "头像不能为空")){
            	return;
            }

            progressDialog = ProgressDialog.show(context, null, "正在提交注册信息，请稍候...");
            new Thread(submitTask).start();
            break;
        }
    }

    // 注册完成后，自动登陆
    final void autoLogin() {
        // autoLogin does nothing when either temporary credential is empty. The dialog cannot be
        // dismissed by touching outside; cancelling it logs out and clears loggingIn.
        if (!TextUtils.isEmpty(tempUser) && !TextUtils.isEmpty(tempPwd)) {
            loggingIn = true;

            final ProgressDialog pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    EMChatManager.getInstance().logout();
                    loggingIn = false;
                }
            });

            pd.setMessage("正在登陆...");
            pd.show();
            
            // This login uses tempUser as the account name, and LoginCallback3 is given the dialog
            // along with this activity.
            EMChatManager.getInstance().login(tempUser, tempPwd,
                    new LoginCallback3(this, pd));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dbHelper is opened in onCreate, and this close pairs with that.
        dbHelper.close();
    } 

}
