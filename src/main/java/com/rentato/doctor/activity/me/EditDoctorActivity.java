/*
 * Shows the logged-in doctor's profile and lets the user edit it, toggling between a read-only
 * mode and an edit mode through the right-hand title text. Each field's starting value comes from
 * the local database unless a non-empty preference value is stored under that field's view id
 * name. In edit mode the title and department come from list dialogs, the hospital and school from
 * ChoiceActivity results, and the avatar from a photo picker whose image goes through the system
 * crop intent before it is saved and uploaded on a worker thread. Saving and uploading both run
 * helper runnables on new threads behind the shared static progress dialog. The helpers, listeners
 * and handler are built with a reference to this activity. Leaving through the back key or the
 * left button returns userInfo to the caller.
 */
package com.rentato.doctor.activity.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.IdNameAdapter;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class EditDoctorActivity extends BaseActivity {
    /**
     * Static and package-visible, and reassigned on every save or upload, so it always refers to
     * the most recently shown dialog.
     */
    static ProgressDialog progressDialog;
    private TextView rightText, nameLabel, doctorNoLabel, qrcodeLabel, titleLabel, departmentLabel,
            hospitalLabel, schoolLabel;
    private ImageView avatarView;
    PhotoPickerPopup avatarPopup;
    private static final String AVATAR_IMAGE_NAME = "avatarImage.jpg";
    private static final int REQUEST_PICK_IMAGE = 0x1601;
    private static final int REQUEST_TAKE_PHOTO = 0x1602;
    private static final int REQUEST_CROP_IMAGE = 0x1603;
    private static final int REQUEST_CODE_RESERVED = 0x1606;
    private static final int REQUEST_CODE_RESERVED_2 = 0x1607;
    public static final int REQUEST_CHOOSE_HOSPITAL = 0x1604;
    public static final int REQUEST_CHOOSE_SCHOOL = 0x1605;
    DoctorInfo userInfo = null;// 当前登录用户的信息
    DatabaseDao userStore;
    private boolean isEditing = false;
    EditText nameEdit, titleEdit, departmentEdit, hospitalEdit, schoolEdit;
    private TextView doctorNoText;
    private DisplayImageOptions imageOptions;
    String avatarPath;
    /**
     * Built once at field initialisation; String.valueOf turns a null ServerUrls.serverUrl into
     * the text "null" rather than throwing.
     */
    String uploadUrl = new StringBuilder(String.valueOf(ServerUrls.serverUrl)).append("/ypBackend/upload/go")
            .toString();
    String picUploadResult = "";
    String doctorId = "";
    String nameValue, titleValue, departmentValue, hospitalValue, schoolValue;
    String infoSaveResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_update_ys);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        TextView titleView = (TextView)findViewById(R.id.titleTxt);
        rightText = (TextView)findViewById(R.id.rightTxt);
        titleView.setText("基本资料");
        rightText.setText("编辑");
        findViewById(R.id.leftBtn).setOnClickListener(this);
        rightText.setOnClickListener(this);

        context = this;
        prefs = PrefsHelper.getDefault(context);
        // Resets the picURLPath preference to empty each time this screen is created.
        prefs.putString2("picURLPath", "");

        userStore = new DatabaseDao(context);
        // Must return a stored user: userInfo is dereferenced below without a null check.
        userInfo = userStore.getUserInfo();

        // The default head image is shown while loading and on failure, and results are cached in
        // memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a
        // 200x200 avatar takes about 80 KB instead of 160 KB.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_defaut)
                .showImageOnFail(R.drawable.head_defaut)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();

        avatarView = (ImageView)findViewById(R.id.avatarImg);
        ImageLoader.getInstance().displayImage(userInfo.getPersonImagePath(), avatarView, imageOptions);
        // String.valueOf means a null id becomes the text "null" rather than throwing.
        doctorId = new StringBuilder(String.valueOf(userInfo.getYpId())).toString();

        nameLabel = (TextView)findViewById(R.id.titleTxt1);
        doctorNoLabel = (TextView)findViewById(R.id.titleTxt2);
        qrcodeLabel = (TextView)findViewById(R.id.titleTxt3);
        titleLabel = (TextView)findViewById(R.id.titleTxt4);
        departmentLabel = (TextView)findViewById(R.id.titleTxt5);
        hospitalLabel = (TextView)findViewById(R.id.titleTxt6);
        schoolLabel = (TextView)findViewById(R.id.titleTxt7);

        nameEdit = (EditText)findViewById(R.id.infoTxt1);
        doctorNoText = (TextView)findViewById(R.id.infoTxt2);
        titleEdit = (EditText)findViewById(R.id.infoTxt3);
        departmentEdit = (EditText)findViewById(R.id.infoTxt4);
        hospitalEdit = (EditText)findViewById(R.id.infoTxt5);
        schoolEdit = (EditText)findViewById(R.id.infoTxt6);

        // TYPE_NULL keeps the soft keyboard from opening; these four fields are filled by the
        // pickers handled in onViewClick.
        titleEdit.setInputType(InputType.TYPE_NULL);
        departmentEdit.setInputType(InputType.TYPE_NULL);
        hospitalEdit.setInputType(InputType.TYPE_NULL);
        schoolEdit.setInputType(InputType.TYPE_NULL);

        nameLabel.setText("姓名");
        doctorNoLabel.setText("医邻号");
        qrcodeLabel.setText("二维码名片");
        titleLabel.setText("职称");
        departmentLabel.setText("科别");
        hospitalLabel.setText("工作医院");
        schoolLabel.setText("毕业院校");

        // A non-empty preference wins over the database value. For example, if infoTxt1 is stored
        // as "" and getName returns "A", the field shows "A". The doctor number has no preference
        // key and always comes from the database.
        String defaultValue = prefs.getString("infoTxt1", "");
        String name = TextUtils.isEmpty(defaultValue) ? new StringBuilder(
                String.valueOf(userInfo.getName())).toString() : defaultValue;
        nameEdit.setText(name);
        doctorNoText.setText(new StringBuilder(String.valueOf(userInfo.getYpId())).toString());

        defaultValue = prefs.getString("infoTxt3", "");
        String title = TextUtils.isEmpty(defaultValue) ? new StringBuilder(
                String.valueOf(userInfo.getAuthType())).toString() : defaultValue;
        titleEdit.setText(title);
        defaultValue = prefs.getString("infoTxt4", "");
        String department = TextUtils.isEmpty(defaultValue) ? new StringBuilder(
                String.valueOf(userInfo.getKeshi())).toString() : defaultValue;
        departmentEdit.setText(department);
        defaultValue = prefs.getString("infoTxt5", "");
        String hospital = TextUtils.isEmpty(defaultValue) ? new StringBuilder(
                String.valueOf(userInfo.getHospitalName())).toString() : defaultValue;
        hospitalEdit.setText(hospital);
        defaultValue = prefs.getString("infoTxt6", "");
        String school = TextUtils.isEmpty(defaultValue) ? new StringBuilder(
                String.valueOf(userInfo.getSchoolName())).toString() : defaultValue;
        schoolEdit.setText(school);
        // The screen always opens in read-only mode.
        setEditable(false);
        avatarView.setOnClickListener(this);
    }

    /**
     * Shows the avatar hint and enables the editable fields when flag is true. doctorNoText stays
     * disabled in both modes.
     */
    private void setEditable(boolean flag) {
        if (flag) {
            findViewById(R.id.avatarTip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.avatarTip).setVisibility(View.GONE);
        }
        nameEdit.setEnabled(flag);
        doctorNoText.setEnabled(false);
        titleEdit.setEnabled(flag);
        departmentEdit.setEnabled(flag);
        hospitalEdit.setEnabled(flag);
        schoolEdit.setEnabled(flag);
    }

    @Override
    protected void onDestroy() {
        // Closes the DAO opened in onCreate before the activity is torn down.
        userStore.close();
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewClick(View v) {
        // Reads all five trimmed values on every click, before the switch, so the save thread sees
        // the text as it was when the button was tapped.
        nameValue = nameEdit.getText().toString().trim();
        titleValue = titleEdit.getText().toString().trim();
        departmentValue = departmentEdit.getText().toString().trim();
        hospitalValue = hospitalEdit.getText().toString().trim();
        schoolValue = schoolEdit.getText().toString().trim();
        // A new dialog is built on every click but is shown only for the title and department
        // cases. The screen width read below is used to stretch it across the full display.
        com.rentato.doctor.widget.dialog.LayoutDialog dialog = new com.rentato.doctor.widget.dialog.LayoutDialog(
                context, R.style.customDialog, R.layout.layout_dialog_list);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        switch (v.getId()) {
            case R.id.leftBtn:
                finishWithResult();
                break;
            case R.id.avatarImg:
                // Avatar taps do nothing while in read-only mode.
                if (isEditing) {
                    avatarPopup = new PhotoPickerPopup(context, avatarMenuListener);
                    avatarPopup.showAtLocation((View) findViewById(R.id.mainLayout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.rightTxt:
                // In edit mode the tap means save. It needs a network connection and a non-empty
                // name. If either check fails, the screen stays in edit mode. Otherwise the save
                // thread starts and the screen returns to read-only mode at once, without waiting
                // for the save result.
                if (isEditing) {
                    if (CommonUtils.isNetworkAvailable(context)) {
                        if (PhoneUtils.checkNotEmpty(context, nameValue, "昵称不能为空")) {
                            progressDialog = ProgressDialog.show(context, null,
                                    "正在更新个人资料，请稍候...");
                            new Thread(saveInfoRunnable).start();
                            setEditable(false);
                            rightText.setText("编辑");
                            isEditing = false;
                        }
                    } else {
                        Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    // Enters edit mode, relabels the button to finish, and plays R.anim.shake on
                    // the avatar.
                    setEditable(true);
                    rightText.setText("完成");
                    isEditing = true;
                    Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
                    avatarView.startAnimation(shakeAnim);
                }
                break;
            case R.id.qrcodeLayout:
                Intent intent = new Intent();
                intent.setClass(context, QrcodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DoctorObj", userInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.infoTxt3:
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = width;
                dialog.getWindow().setAttributes(params);
                ListView lstNames = (ListView)dialog.findViewById(R.id.dialogList);
                // Wraps each entry of type_arys in a SkillNode. DoctorFirstPickListener receives
                // this activity, the dialog and the list so it can act on the chosen row.
                List<SkillNode> list = new ArrayList<SkillNode>();
                String[] listValue = getResources().getStringArray(R.array.type_arys);
                for (int i = 0; i < listValue.length; i++) {
                    list.add(new SkillNode(listValue[i]));
                }
                lstNames.setAdapter(new IdNameAdapter(context, list));
                lstNames.setOnItemClickListener(new DoctorFirstPickListener(this, dialog, list));
                break;
            case R.id.infoTxt4:
                dialog.show();
                WindowManager.LayoutParams params2 = dialog.getWindow().getAttributes();
                params2.width = width;
                dialog.getWindow().setAttributes(params2);
                ListView lstNames2 = (ListView)dialog.findViewById(R.id.dialogList);
                // Same pattern as the title picker, but fed from keshi_arys and handled by
                // DoctorSecondPickListener.
                List<SkillNode> list2 = new ArrayList<SkillNode>();
                String[] listValue2 = getResources().getStringArray(R.array.keshi_arys);
                for (int i = 0; i < listValue2.length; i++) {
                    list2.add(new SkillNode(listValue2[i]));
                }
                lstNames2.setAdapter(new IdNameAdapter(context, list2));
                lstNames2.setOnItemClickListener(new DoctorSecondPickListener(this, dialog, list2));
                break;
            case R.id.infoTxt5:
                // The chosen value comes back in onActivityResult as the "value" extra under
                // REQUEST_CHOOSE_HOSPITAL.
                Intent hospitalIntent = new Intent(context, ChoiceActivity.class);
                hospitalIntent.putExtra("type", "hospital");
                startActivityForResult(hospitalIntent, REQUEST_CHOOSE_HOSPITAL);
                break;
            case R.id.infoTxt6:
                Intent schoolIntent = new Intent(context, ChoiceActivity.class);
                schoolIntent.putExtra("type", "school");
                startActivityForResult(schoolIntent, REQUEST_CHOOSE_SCHOOL);
                break;
        }
    }

    /**
     * Created at field initialisation with a reference to this activity. Each save runs the same
     * instance on a fresh Thread.
     */
    Runnable saveInfoRunnable = new SaveDoctorInfoRunnable(this);

    private View.OnClickListener avatarMenuListener = new AvatarMenuListener(this);

    Runnable uploadAvatarRunnable = new DoctorImageUploadTask(this);

    /**
     * Created while the activity is constructed on the main thread, so the callback bound to it
     * runs on that thread's looper. This lets worker threads update the UI through it.
     */
    Handler handler = new Handler(new DoctorEditMessageHandler(this));

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted here. A cancelled gallery pick gives null data, and the
        // resulting NullPointerException is caught, so nothing further happens.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:// 本地图片
                try {
                    Uri originalUri = data.getData();
                    cropImage(originalUri);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_TAKE_PHOTO:// 拍摄照片
                // Crops the fixed file AVATAR_IMAGE_NAME under the external storage root.
                String path = Environment.getExternalStorageDirectory() + "/" + AVATAR_IMAGE_NAME;
                cropImage(Uri.fromFile(new File(path)));
                break;
            case REQUEST_CROP_IMAGE:// 剪切图片
                // The crop result carries the bitmap in its extras because cropImage asks for
                // return-data.
                if (data != null) {
                    saveAndUploadAvatar(data);
                }
                break;
            case REQUEST_CHOOSE_HOSPITAL:
                if (data != null) {
                    String value = data.getStringExtra("value");
                    hospitalEdit.setText(value);
                }
                break;
            case REQUEST_CHOOSE_SCHOOL:
                if (data != null) {
                    String value = data.getStringExtra("value");
                    schoolEdit.setText(value);
                }
                break;
        }

        // super runs after this screen's own handling of every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 裁剪图片
    public void cropImage(Uri uri) {
        // Requests a 1:1 crop scaled to 200x200, with the bitmap returned in the result's "data"
        // extra rather than written to a file. The result arrives as REQUEST_CROP_IMAGE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    // 保存裁剪后的图片
    private void saveAndUploadAvatar(Intent data) {
        // If there are no extras, nothing is saved or uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable avatar = new BitmapDrawable(null, photo);
            // avatarPath is the file that uploadAvatarRunnable sends. The new avatar is shown
            // before the upload finishes.
            avatarPath = ImageUtils.saveBitmapToDefaultDir(context, "temphead.jpg", photo);
            avatarView.setImageDrawable(avatar);
            progressDialog = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
            new Thread(uploadAvatarRunnable).start();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns userInfo under result code 12289. When userInfo is null, the activity finishes
     * without setting a result.
     */
    final void finishWithResult() {
        if (userInfo != null) {
            Intent data = new Intent();
            data.putExtra("UserBasicInfoObj", userInfo);
            setResult(12289, data);
        }
        finish();
    }

}
