/*
 * Shows a doctor's personal space: a header with name, department, school, number and avatar, six
 * picture slots and a text field, loaded by MySpaceFetchTask on a background thread that onCreate
 * starts while the title progress bar shows. The extra isMe picks the mode. The owner can save the
 * trimmed text through MySpacePostTask and open EditMePicActivity from a picture, while a visitor
 * sees read-only text and a paged viewer. A receiver registered on first resume takes
 * android.intent.action.updateInfo broadcasts and writes the picture, text and url for the slot
 * named by ImgId. Slots img1 to img6 match mediaList positions 0 to 5.
 */
package com.rentato.doctor.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Profile;
import com.rentato.doctor.widget.wechat_circle.ImageTitlePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class MySpaceActivity
  extends BaseActivity
{
  private static final int requestCode = 4612;
  private TextView saveButton;
  private TextView nameView;
  private TextView deptView;
  private TextView schoolView;
  private ImageView avatarView;
  private TextView ypIdView;
  DoctorInfo userInfo = null;
  ProgressBar progressBar;
  private boolean isMe = false;
  
  EditText sendEdit;
  /**
   * Media entries for the six slots, filled outside onCreate; onPictureClick reads positions 0 to
   * 5 and casts them to Profile or Serializable.
   */
  List mediaList;
  String spaceJson = "";
  /**
   * Slot id, text and url from the last broadcast, written by ShowdialogReceiver.
   */
  int currentImgId;
  String imageText;
  String picUrl;
  /**
   * Per-slot text and url, indexed like imageViews, so index 2 belongs to img3.
   */
  String[] imageTexts = new String[6];
  String[] imageUrls = new String[6];
  
  ImageView[] imageViews;
  private ShowdialogReceiver updateReceiver;
  String saveSpaceJson = "";
  String contentText = "";
  
  Runnable loadDataTask = new MySpaceFetchTask(this);
  Handler handler = new Handler(new MySpaceMessageHandler(this));

  Runnable saveSpaceTask = new MySpacePostTask(this);
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.activity_me_myspace);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    
    context = this;
    
    // The intent must carry UserBasicInfoObj, since userInfo is dereferenced below without a
    // check; a missing isMe means a visitor view.
    Bundle args = getIntent().getExtras();
    if (args != null)
    {
      if (args.containsKey("UserBasicInfoObj")) {
        userInfo = ((DoctorInfo)args.getSerializable("UserBasicInfoObj"));
      }
      if (args.containsKey("isMe")) {
        isMe = args.getBoolean("isMe", false);
      }
    }
    // A friend's record (DetailsYsActivity) keeps the friend's number under friendYpId; its ypId is the viewer's.
    if (!isMe) {
      // After this swap every later getYpId, including the header and the DynamicFriendActivity
      // extra, refers to the friend.
      userInfo.setYpId(userInfo.getFriendYpId());
    }
    progressBar = ((ProgressBar)this.findViewById(R.id.titleProbar));
    titleText = ((TextView)findViewById(R.id.titleTxt));
    titleText.setText("个人空间");
    
    findViewById(R.id.leftBtn).setOnClickListener(this);
    
    nameView = ((TextView)findViewById(R.id.nameTxt));
    deptView = ((TextView)findViewById(R.id.keshiTxt));
    schoolView = ((TextView)findViewById(R.id.schoolTxt));
    ypIdView = ((TextView)findViewById(R.id.ypIdTxt));
    avatarView = ((ImageView)findViewById(R.id.avatarImg));
    sendEdit = ((EditText)findViewById(R.id.sendEdt));
    
    imageViews = new ImageView[6];
    imageViews[0] = ((ImageView)findViewById(R.id.img1));
    imageViews[1] = ((ImageView)findViewById(R.id.img2));
    imageViews[2] = ((ImageView)findViewById(R.id.img3));
    imageViews[3] = ((ImageView)findViewById(R.id.img4));
    imageViews[4] = ((ImageView)findViewById(R.id.img5));
    imageViews[5] = ((ImageView)findViewById(R.id.img6));
    
    // Html.fromHtml renders each header line as a bold grey label followed by the grey value.
    String name = "<font color=\"#6E6E6E\"><strong>名　字：</strong></font><font color=\"#6E6E6E\">" + userInfo.getName() + "</font>";
    nameView.setText(Html.fromHtml(name));
    
    String department = "<font color=\"#6E6E6E\"><strong>科　室：</strong></font><font color=\"#6E6E6E\">" + userInfo.getKeshi() + "</font>";
    deptView.setText(Html.fromHtml(department));
    
    String school = "<font color=\"#6E6E6E\"><strong>学　校：</strong></font><font color=\"#6E6E6E\">" + userInfo.getSchoolName() + "</font>";
    schoolView.setText(Html.fromHtml(school));
    
    String ypId = "<font color=\"#6E6E6E\"><strong>医邻号：</strong></font><font color=\"#6E6E6E\">" + userInfo.getYpId() + "</font>";
    ypIdView.setText(Html.fromHtml(ypId));
    // Without a path the avatar keeps the image set in the layout.
    if (!TextUtils.isEmpty(userInfo.getPersonImagePath()))
    {
      DFApplication.getInstance().displayAltGridImage(userInfo.getPersonImagePath(), avatarView, R.drawable.head_defaut);
    }
    
    // Only the owner gets a labelled, clickable save button; visitors get a disabled text field.
    if (isMe)
    {
      saveButton = ((TextView)findViewById(R.id.rightTxt));
      saveButton.setText("保存");
      saveButton.setOnClickListener(this);
    }
    else
    {
      sendEdit.setEnabled(false);
    }
    progressBar.setVisibility(View.VISIBLE);
    new Thread(loadDataTask).start();
  }
  
  protected void onResume()
  {
    super.onResume();
    // The receiver is registered on the first resume, and unregistered in onDestroy.
    if (updateReceiver == null) {
      updateReceiver = new ShowdialogReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.updateInfo");
      // From API 33 a runtime receiver must declare whether it is exported; this one does not take
      // broadcasts from other apps.
      if (Build.VERSION.SDK_INT >= 33) {
        registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        registerReceiver(updateReceiver, filter);
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Null when the screen is destroyed before its first resume.
    if (updateReceiver != null) {
      unregisterReceiver(updateReceiver);
    }
  }
  
  @Override
  public void initData() {}
  
  @Override
  public void onViewClick(View v)
  {
    switch (v.getId())
    {
    case R.id.leftBtn: 
      finish();
      break;
    case R.id.goMyDynamicLayout: 
      if (isMe)
      {
        Intent intent = new Intent(context, DynamicListActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
      }
      else
      {
        Intent intent = new Intent(context, DynamicFriendActivity.class);
        intent.putExtra("userId", userInfo.getYpId());
        startActivity(intent);
      }
      break;
    case R.id.rightTxt: 
      contentText = sendEdit.getText().toString().trim();
      // The trimmed text is stored in contentText before the thread starts.
      new Thread(saveSpaceTask).start();
    }
  }

  public void onPictureClick(View v)
  {
    ArrayList<String> urls;
    ArrayList<String> titles;
    // Visitors get a viewer over all six entries, so mediaList needs at least six Profile items or
    // get throws.
    if (!isMe)
    {
        urls = new ArrayList<String>();
        titles = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
          urls.add(((Profile)mediaList.get(i)).getAddress());
          titles.add(((Profile)mediaList.get(i)).getRemark());
        }
    	// img1 to img6 map to start indexes 0 to 5, e.g. tapping img3 opens the viewer at index 2
    	// with all six urls and titles.
    	switch (v.getId())
        {
    	case R.id.img1:
            openImageViewer(0, urls, titles);
    			break;
    	case R.id.img2:
            openImageViewer(1, urls, titles);
    			break;
    	case R.id.img3:
            openImageViewer(2, urls, titles);
    			break;
    	case R.id.img4:
            openImageViewer(3, urls, titles);
  			break;
    	case R.id.img5:
            openImageViewer(4, urls, titles);
  			break;
    	case R.id.img6:
            openImageViewer(5, urls, titles);
  			break;
        }
      return;
    }
    // The owner edits one slot: the tapped view id goes as ImgId and the matching entry as
    // MediaBeanObj; an id outside the six sends no media entry.
    Intent intent = new Intent(context, EditMePicActivity.class);
    intent.putExtra("ImgId", v.getId());
    switch (v.getId())
    {
    case R.id.img1: 
      intent.putExtra("MediaBeanObj", (Serializable)mediaList.get(0));
      break;
    case R.id.img2: 
      intent.putExtra("MediaBeanObj", (Serializable)mediaList.get(1));
      break;
    case R.id.img3: 
      intent.putExtra("MediaBeanObj", (Serializable)mediaList.get(2));
      break;
    case R.id.img4: 
      intent.putExtra("MediaBeanObj", (Serializable)mediaList.get(3));
      break;
    case R.id.img5: 
      intent.putExtra("MediaBeanObj", (Serializable)mediaList.get(4));
      break;
    case R.id.img6: 
      intent.putExtra("MediaBeanObj", (Serializable)mediaList.get(5));
    }
    intent.putExtra("UserBasicInfoObj", userInfo);
    startActivity(intent);
  }

  /**
   * Passes parallel url and title lists plus the start index under image_urls, image_titles and
   * image_index.
   */
  protected void openImageViewer(int index, ArrayList<String> urls, ArrayList<String> titles) {
	   Intent intent = new Intent(context, ImageTitlePagerActivity.class);

	   intent.putExtra("image_urls", urls);
	   intent.putExtra("image_titles", titles);
	   intent.putExtra("image_index", index);
	   
	   context.startActivity(intent);
 }

  /**
   * Applies a slot update from a broadcast to the activity it was built with; onResume registers
   * it and onDestroy unregisters it.
   */
  public static class ShowdialogReceiver
    extends BroadcastReceiver
  {
    final MySpaceActivity activity;
    
    public ShowdialogReceiver(MySpaceActivity activity)
    {
      this.activity = activity;
    }
    
    /**
     * The broadcast must carry extras; a missing ImgId reads as 0, matches no slot id, and leaves
     * only the three shared fields updated.
     */
    public void onReceive(Context context, Intent intent)
    {
      Bundle bundle = intent.getExtras();
      activity.imageText = bundle.getString("sendStr");
      activity.picUrl = bundle.getString("picUrl");
      activity.currentImgId = bundle.getInt("ImgId");
      switch (activity.currentImgId)
      {
      case R.id.img1: 
        // An empty url leaves the current picture in place, but the slot's text and url are still
        // stored.
        if (!TextUtils.isEmpty(activity.picUrl)) {
          DFApplication.getInstance().displayGridImage(activity.picUrl, activity.imageViews[0], R.drawable.head_defaut);
        }
        activity.imageTexts[0] = activity.imageText;
        activity.imageUrls[0] = activity.picUrl;
        break;
      case R.id.img2: 
        if (!TextUtils.isEmpty(activity.picUrl)) {
          DFApplication.getInstance().displayGridImage(activity.picUrl, activity.imageViews[1], R.drawable.head_defaut);
        }
        activity.imageTexts[1] = activity.imageText;
        activity.imageUrls[1] = activity.picUrl;
        break;
      case R.id.img3: 
        if (!TextUtils.isEmpty(activity.picUrl)) {
          DFApplication.getInstance().displayGridImage(activity.picUrl, activity.imageViews[2], R.drawable.head_defaut);
        }
        activity.imageTexts[2] = activity.imageText;
        activity.imageUrls[2] = activity.picUrl;
        break;
      case R.id.img4: 
        if (!TextUtils.isEmpty(activity.picUrl)) {
          DFApplication.getInstance().displayGridImage(activity.picUrl, activity.imageViews[3], R.drawable.head_defaut);
        }
        activity.imageTexts[3] = activity.imageText;
        activity.imageUrls[3] = activity.picUrl;
        break;
      case R.id.img5: 
        if (!TextUtils.isEmpty(activity.picUrl)) {
          DFApplication.getInstance().displayGridImage(activity.picUrl, activity.imageViews[4], R.drawable.head_defaut);
        }
        activity.imageTexts[4] = activity.imageText;
        activity.imageUrls[4] = activity.picUrl;
        break;
      case R.id.img6: 
        if (!TextUtils.isEmpty(activity.picUrl)) {
          DFApplication.getInstance().displayGridImage(activity.picUrl, activity.imageViews[5], R.drawable.head_defaut);
        }
        activity.imageTexts[5] = activity.imageText;
        activity.imageUrls[5] = activity.picUrl;
      }
    }
  }
}
