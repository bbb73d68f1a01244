/*
 * Shows a patient's basic profile as read-only fields and switches them into an edit mode from the
 * right title button. Each field starts from a preference entry keyed infoTxt1 to infoTxt7 and
 * falls back to the user record read through DatabaseDao. Saving the profile and uploading the
 * avatar each run a Runnable on a new thread behind the shared static progressDialog, and the
 * Handler built with PatientEditMessageHandler takes its messages on the main thread that created
 * it. A new avatar goes through a square crop, is written to a temp file and then uploaded.
 * Leaving the screen hands resultInfo back to the caller when it has been set.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.IdNameAdapter;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.utils.ImageUtils;
import com.rentato.doctor.utils.PhoneUtils;
import com.rentato.doctor.widget.dialog.LayoutDialog;
import com.rentato.doctor.widget.popup.DiseasePopup;
import com.rentato.doctor.widget.popup.PhotoPickerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

public class EditPatientActivity
  extends BaseActivity
{
  /**
   * Same file name that the camera branch of onActivityResult opens directly at the external
   * storage root.
   */
  private static final String avatarFileName = "avatarImage.jpg";
  /**
   * Static, so one dialog slot is shared by every instance; each save or upload overwrites it with
   * a fresh dialog.
   */
  static ProgressDialog progressDialog;
  /**
   * Request codes matched in onActivityResult; requestCrop is the one startCrop passes.
   */
  private static final int requestPickImage = 5889;
  private static final int requestCamera = 5890;
  private static final int requestCrop = 5891;
  private static final int requestSpare1 = 5892;
  private static final int requestSpare2 = 5893;
  /**
   * Path of the cropped avatar written by handleCropResult as temphead.jpg; like the other fields
   * without a modifier it is package-visible, so same-package helpers built with this activity can
   * read it.
   */
  String avatarTempPath;
  private TextView labelNickname;
  private TextView labelDoctorNo;
  private TextView labelQrcode;
  private TextView labelAge;
  private TextView labelArea;
  private TextView labelDisease;
  private TextView labelAllergy;
  private TextView labelSymptom;
  EditText nameEdit;
  private TextView idView;
  EditText ageEdit;
  EditText areaEdit;
  EditText diseaseEdit;
  EditText allergyEdit;
  EditText symptomEdit;
  EditText sexEdit;
  String nickname;
  DiseasePopup diseasePopup;
  /**
   * Avatar display options: the default head drawable while loading and on failure, memory and
   * disk caching, EXIF orientation honoured, corners rounded with radius 100, and RGB_565 bitmaps
   * at two bytes per pixel.
   */
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_defaut).showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();
  private ImageView avatarView;
  private TextView rightButton;
  DatabaseDao dataManager;
  private LinearLayout qrcodeLayout;
  private LinearLayout sexLayout;
  PhotoPickerPopup avatarPopup;
  /**
   * Stays null unless set outside this class; finishWithResult returns a result only when it is
   * non-null.
   */
  DoctorInfo resultInfo = null;
  DoctorInfo doctorInfo = null;
  /**
   * True between the first and second press of the right title button; it also gates the avatar
   * picker.
   */
  private boolean editing = false;
  String uploadUrl = ServerUrls.serverUrl + "/ypBackend/upload/go";
  String avatarUploadJson = "";
  String doctorId = "";
  String saveInfoJson = "";
  /**
   * Each listener, task and handler callback below is constructed with this activity as its
   * argument.
   */
  private AdapterView.OnItemClickListener diseaseItemListener = new PatientItemClickListener(this);
  
  Runnable saveInfoTask = new PatientInfoSaveTask(this);
  private View.OnClickListener avatarMenuListener = new PatientAvatarMenuListener(this);
  
  Runnable uploadAvatarTask = new PatientImageUploadTask(this);
  
  Handler handler = new Handler(new PatientEditMessageHandler(this));
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // The custom title must be requested before setContentView and its layout set after it;
    // requesting the feature after the content is set throws.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.activity_me_update_hz);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    
    TextView titleView = (TextView)findViewById(R.id.titleTxt);
    rightButton = ((TextView)findViewById(R.id.rightTxt));
    titleView.setText("基本资料");
    rightButton.setText("编辑");
    
    findViewById(R.id.leftBtn).setOnClickListener(this);
    rightButton.setOnClickListener(this);
    
    context = this;
    
    preferences = PrefsHelper.getDefault(context);
    // Clears the stored picture path each time this screen is created.
    preferences.putString("picURLPath", "");
    
    dataManager = new DatabaseDao(context);
    // doctorInfo is dereferenced right below, so the database must already hold a user record.
    doctorInfo = dataManager.getUserInfo();
    
    avatarView = ((ImageView)findViewById(R.id.avatarImg));
    qrcodeLayout = ((LinearLayout)findViewById(R.id.qrcodeLayout));
    sexLayout = ((LinearLayout)findViewById(R.id.sexLayout));
    sexLayout.setVisibility(View.VISIBLE);
    
    ImageLoader.getInstance().displayImage(doctorInfo.getPersonImagePath(), avatarView, imageOptions);
    
    // Appending an empty string turns the id into text; idView shows it and is never editable.
    doctorId = doctorInfo.getYpId()+"";
    
    labelNickname = ((TextView)findViewById(R.id.titleTxt1));
    labelDoctorNo = ((TextView)findViewById(R.id.titleTxt2));
    labelQrcode = ((TextView)findViewById(R.id.titleTxt3));
    labelAge = ((TextView)findViewById(R.id.titleTxt4));
    labelArea = ((TextView)findViewById(R.id.titleTxt5));
    labelDisease = ((TextView)findViewById(R.id.titleTxt6));
    labelAllergy = ((TextView)findViewById(R.id.titleTxt7));
    labelSymptom = ((TextView)findViewById(R.id.titleTxt8));

    nameEdit = ((EditText)findViewById(R.id.infoTxt1));
    idView = ((TextView)findViewById(R.id.infoTxt2));
    ageEdit = ((EditText)findViewById(R.id.infoTxt3));
    areaEdit = ((EditText)findViewById(R.id.infoTxt4));
    diseaseEdit = ((EditText)findViewById(R.id.infoTxt5));
    allergyEdit = ((EditText)findViewById(R.id.infoTxt6));
    symptomEdit = ((EditText)findViewById(R.id.infoTxt7));
    sexEdit = ((EditText)findViewById(R.id.infoSexTxt));
    
    // No soft keyboard for disease and sex; their values are chosen through the popup and the
    // dialog in onViewClick.
    diseaseEdit.setInputType(InputType.TYPE_NULL);
    sexEdit.setInputType(InputType.TYPE_NULL);
    
    labelNickname.setText("昵称");
    labelDoctorNo.setText("医邻号");
    labelQrcode.setText("二维码名片");
    labelAge.setText("年龄（岁）");
    labelArea.setText("地区");
    labelDisease.setText("病名");
    labelSymptom.setText("不适症状");
    labelAllergy.setText("过敏药物");
    // Each field prefers its preference entry and uses the record's value only when that entry is
    // empty or missing; the record value is string-concatenated, so a null field becomes the text
    // null.
    String title1 = preferences.getString("infoTxt1", "");
    title1 = TextUtils.isEmpty(title1) ? doctorInfo.getName()+"" : title1;
    nameEdit.setText(title1);
    
    idView.setText(doctorId);

    String title3 = preferences.getString("infoTxt3", "");
    title3 = TextUtils.isEmpty(title3) ? doctorInfo.getAge()+"" : title3;
    // Age falls back to 0 when the text is not an integer: a stored "35" shows 35, while "abc" or
    // a null age (text "null") shows 0.
    int age = 0;
	try {
		age = Integer.valueOf(title3);
	} catch (NumberFormatException e) {
		e.printStackTrace();
	}
    ageEdit.setText(String.valueOf(age));
    
    String title4 = preferences.getString("infoTxt4", "");
    // The area field is filled from the record's position id.
    title4 = TextUtils.isEmpty(title4) ? doctorInfo.getPositionId()+"" : title4;
    areaEdit.setText(title4);
    
    String title5 = preferences.getString("infoTxt5", "");
    title5 = TextUtils.isEmpty(title5) ? doctorInfo.getTitle()+"" : title5;
    // formatText is applied to disease, symptoms and allergy, but not to name or area.
    diseaseEdit.setText(CommonUtils.formatText(title5));
    
    String title7 = preferences.getString("infoTxt7", "");
    title7 = TextUtils.isEmpty(title7) ? doctorInfo.getDescribe()+"" : title7;
    symptomEdit.setText(CommonUtils.formatText(title7));
    
    String title6 = preferences.getString("infoTxt6", "");
    title6 = TextUtils.isEmpty(title6) ? doctorInfo.getAllergyDrug()+"" : title6;
    allergyEdit.setText(CommonUtils.formatText(title6));
    
    sexEdit.setText(doctorInfo.getSex());
    
    // The screen opens in read-only mode.
    setFieldsEnabled(false);
    
    qrcodeLayout.setOnClickListener(this);
    avatarView.setOnClickListener(this);
  }
  
  /**
   * Shows the avatar tip and enables every editable field when flag is true, hides and disables
   * them when false; the id view is disabled in both modes.
   */
  private void setFieldsEnabled(boolean flag)
  {
    if (flag) {
      findViewById(R.id.avatarTip).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.avatarTip).setVisibility(View.GONE);
    }
    nameEdit.setEnabled(flag);
    idView.setEnabled(false);
    
    ageEdit.setEnabled(flag);
    areaEdit.setEnabled(flag);
    diseaseEdit.setEnabled(flag);
    allergyEdit.setEnabled(flag);
    symptomEdit.setEnabled(flag);
    
    sexEdit.setEnabled(flag);
  }
  
  protected void onDestroy()
  {
    // The DAO opened in onCreate is closed before super.onDestroy, so it lives exactly as long as
    // the screen.
    dataManager.close();
    
    super.onDestroy();
  }
  
  @Override
  public void initData() {}
  
  @Override
  public void onViewClick(View v)
  {
    // Read on every click, whichever view was tapped, so the save branch checks the name as typed
    // at that moment.
    nickname = nameEdit.getText().toString().trim();
    
    // The dialog and screen width are prepared here, but only the sex case shows the dialog.
    LayoutDialog dialog = new LayoutDialog(context, R.style.customDialog, R.layout.layout_dialog_list);
    
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    
    int windowWidth = size.x;
    WindowManager.LayoutParams params;
    ListView dialogList;
    
    List<SkillNode> list;
    
    switch (v.getId())
    {
    case R.id.leftBtn: 
      finishWithResult();
      break;
    case R.id.rightTxt: 
      // First press enters edit mode, relabels the button and shakes the avatar; the second press
      // tries to save.
      if (!this.editing)
      {
        setFieldsEnabled(true);
        this.rightButton.setText("完成");
        this.editing = true;
        Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.avatarView.startAnimation(hyperspaceJump);
      }
      else
      {
    	  // With no network only the toast shows and edit mode stays on, so the user can press
    	  // again.
    	  if (!CommonUtils.isNetworkAvailable(this.context)){//判断网络是否可用
    			Toast.makeText(this.context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
    		}else{
    	      // Only a non-empty trimmed nickname lets the save start; the fields are then locked
    	      // without waiting for the background save to finish.
    	      if (PhoneUtils.checkNotEmpty(this.context, this.nickname, "昵称不能为空"))
    	      {
    	        progressDialog = ProgressDialog.show(this.context, null, "正在更新个人资料，请稍候...");
    	        new Thread(this.saveInfoTask).start();
    	        setFieldsEnabled(false);
    	        this.rightButton.setText("编辑");
    	        this.editing = false;
    	      }
    		}
      }
      break;
    case R.id.avatarImg: 
      // Avatar taps do nothing outside edit mode.
      if (this.editing)
      {
        this.avatarPopup = new PhotoPickerPopup(this.context, this.avatarMenuListener);
        this.avatarPopup.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      }
      break;
    case R.id.qrcodeLayout: 
      Intent toQrcodeActivity = new Intent();
      toQrcodeActivity.setClass(this.context, QrcodeActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("DoctorObj", doctorInfo);
      toQrcodeActivity.putExtras(bundle);
      startActivity(toQrcodeActivity);
      break;
    case R.id.infoTxt5: 
      this.diseasePopup = new DiseasePopup(this.context, this.diseaseItemListener);
      // Disease popup at the top centre of mainLayout, 40 pixels down.
      this.diseasePopup.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 40);
      break;
    case R.id.infoSexTxt: 
      // Shown first, then its window is widened to the full display width in pixels, e.g. 1080 on
      // a 1080-pixel-wide screen.
      dialog.show();
      params = dialog.getWindow().getAttributes();
      params.width = windowWidth;
      dialog.getWindow().setAttributes(params);
      
      dialogList = (ListView)dialog.findViewById(R.id.dialogList);
      
      // Two entries, one per sex, shown through IdNameAdapter; PatientSexPickListener receives the
      // dialog and this list to handle the choice.
      list = new ArrayList();
      String[] skillNames = { "男", "女" };
      for (int i = 0; i < skillNames.length; i++)
      {
        SkillNode skill = new SkillNode(skillNames[i]);
        list.add(skill);
      }
      dialogList.setAdapter(new IdNameAdapter(this.context, list));
      
      dialogList.setOnItemClickListener(new PatientSexPickListener(this, dialog, list));
      break;
    }
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Branches on the request code; resultCode is not checked here and is passed on to super
    // unchanged.
    switch (requestCode)
    {
    case requestCamera: 
      // Reopens the fixed camera file at the external storage root and sends it to cropping.
      File picture = new File(Environment.getExternalStorageDirectory() + "/avatarImage.jpg");
      
      startCrop(Uri.fromFile(picture));
      
      break;
    case requestPickImage: 
      // A gallery return without data throws NullPointerException, which is caught, so nothing is
      // cropped.
      try
      {
        Uri originalUri = data.getData();
        
        startCrop(originalUri);
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
      break;
    case requestCrop: 
      // A crop that returns no data leaves the avatar unchanged.
      if (data != null)
      {
        handleCropResult(data);
      }
      break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  /**
   * Asks a crop activity for a 1:1 crop scaled to 200 by 200 pixels, returned inline as a bitmap
   * under the extra data, which handleCropResult reads when requestCrop comes back.
   */
  public void startCrop(Uri uri)
  {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 200);
    intent.putExtra("outputY", 200);
    intent.putExtra("return-data", true);
    startActivityForResult(intent, requestCrop);
  }
  
  /**
   * Shows the cropped bitmap at once, stores its saved path in avatarTempPath, then starts
   * uploadAvatarTask on a new thread behind a progress dialog; without extras nothing happens.
   */
  private void handleCropResult(Intent data)
  {
    Bundle extras = data.getExtras();
    if (extras != null)
    {
      Bitmap photo = (Bitmap)extras.getParcelable("data");
      BitmapDrawable drawable = new BitmapDrawable(null, photo);
      this.avatarTempPath = ImageUtils.saveBitmapToDefaultDir(this.context, "temphead.jpg", photo);
      this.avatarView.setImageDrawable(drawable);
      
      progressDialog = ProgressDialog.show(this.context, null, "正在上传图片，请稍候...");
      new Thread(this.uploadAvatarTask).start();
    }
  }
  
  public void onBackPressed()
  {
    finishWithResult();
  }
  
  /**
   * Shared by the back key and the left title button; with resultInfo set, the caller gets it
   * under UserBasicInfoObj with result code 12289, otherwise no result is set before finishing.
   */
  final void finishWithResult()
  {
    if (this.resultInfo != null)
    {
      Intent returnData = new Intent();
      returnData.putExtra("UserBasicInfoObj", this.resultInfo);
      
      setResult(12289, returnData);
    }
    finish();
  }
}
