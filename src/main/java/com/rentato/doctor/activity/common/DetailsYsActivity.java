/*
 * Shows a doctor's profile for the userId given in the intent, and lets the viewer open a chat,
 * open the doctor's space, or delete the doctor as a friend. onCreate fills the view at once from
 * the local friend record, when one exists. It then starts YsInfoTask, which fetches the full
 * profile on a worker thread, writes infoJson and signals the handler with infoMsgWhat. A click on
 * addBtn starts YsRelationTask, which writes relationJson and signals relationMsgWhat. Deleting
 * goes through showDeleteDialog, whose confirm button gets a SendMessageClickListener, and through
 * deleteFriend, which runs DeleteContactRunnable on a worker thread behind a progress dialog.
 */
package com.rentato.doctor.activity.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.MySpaceActivity;
import com.rentato.doctor.activity.msg.ChatActivity;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.easemob.domain.User;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 医生详细资料
 */
public class DetailsYsActivity extends BaseActivity {

    // 布局对象及相关变量
    private ImageView rightBtnImg; // 删除按钮对象

    // 当前用户相关对象、变量
    String userId = "";             // 需要查看的用户id

    // 自定义Dialog 对话框
    LayoutDialog deleteDialog;

    /**
     * emptyPhotoOptions loads the work-card image into authImg, and headOptions loads the
     * round-cornered avatar. Both cache in memory and on disk and decode as RGB_565 to save
     * memory.
     */
    private DisplayImageOptions emptyPhotoOptions, headOptions;

    private ImageView avatarImg;
    private TextView nickTxt, idTxt, summaryTxt, departmentTxt, authLvTxt;
    private ImageView authImg;

    /**
     * Both fields start empty. YsInfoTask writes infoJson on a worker thread before it sends
     * infoMsgWhat, and YsRelationTask writes relationJson before it sends relationMsgWhat.
     */
    String infoJson = "", relationJson = "";
    /**
     * Built only when onCreate finds a local friend record. While it is null, the delete button
     * does nothing.
     */
    User friendUser;
    /**
     * friendInfo is the local record of the viewed doctor, and selfInfo is the viewer's own record
     * read from DatabaseDao. YsRelationTask reads both fields directly.
     */
    DoctorInfo friendInfo, selfInfo = null;
    /**
     * While this is null, bindInfo always loads the work-card image. Once it is set, bindInfo
     * reloads that image only when the URL has changed.
     */
    DoctorInfo cachedInfo;
    DatabaseDao userDao;

    /**
     * A scratch buffer that bindInfo reuses for each of its three HTML labels in turn.
     */
    private String htmlText = "";

    /**
     * YsInfoTask sends 0x0201 and YsRelationTask sends 0x0202 as literals, so these values must
     * stay equal to them.
     */
    private final int infoMsgWhat = 0x0201, relationMsgWhat = 0x0202;

    /**
     * bindInfo stores the work-card image URL here. The avatar itself is loaded from
     * getPersonImagePath.
     */
    private String avatarUrl = "";

    /**
     * Gates the dynamicLayout click. While it is false, that click only shows a "please wait"
     * toast.
     */
    boolean canViewSpace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires the custom-title feature to be requested before setContentView, and
        // setFeatureInt only after it; any other order throws at runtime.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_friend_details_ys);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        // 定位一些活动组件
        titleView = (TextView) findViewById(R.id.titleTxt);
        titleView.setText("医生详情资料");
        rightBtnImg = (ImageView) findViewById(R.id.rightBtnImg);
        rightBtnImg.setImageResource(R.drawable.ic_delete);

        findViewById(R.id.leftBtn).setOnClickListener(this);
        rightBtnImg.setOnClickListener(this);

        // userId stays "" when the extras or the key are missing, and the local lookup and the
        // network request then use that empty id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("userId")) {
                userId = extras.getString("userId", "");
            }
        }

        // context is set before DatabaseDao is built with it; the click handlers and deleteFriend
        // read it later.
        context = this;
        userDao = new DatabaseDao(context);
        selfInfo = userDao.getUserInfo();
        prefs = PrefsHelper.getDefault(context);

        emptyPhotoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_defaut)
                .showImageOnFail(R.drawable.head_defaut)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // When the viewer's own role type is "0", the entry to the doctor's space is hidden.
        if (selfInfo.getRoleType().equals("0")) {
            findViewById(R.id.dynamicLayout).setVisibility(View.GONE);
        }

        avatarImg = (ImageView) findViewById(R.id.avatarImg);
        nickTxt = (TextView) findViewById(R.id.base1Txt);
        idTxt = (TextView) findViewById(R.id.base2Txt);
        summaryTxt = (TextView) findViewById(R.id.base3Txt);
        departmentTxt = (TextView) findViewById(R.id.base4Txt);

        authLvTxt = (TextView) findViewById(R.id.authLvTxt);
        authImg = (ImageView) findViewById(R.id.authImg);

        // With no local record, the fields stay at their layout defaults here and friendUser stays
        // null.
        friendInfo = userDao.getFriendByYpId(userId);
        if (friendInfo != null) {
            // The nick is shown in the delete prompt, and the username carries the friend's ypId.
            friendUser = new User();
            friendUser.setEid(friendInfo.getPersonImagePath());
            friendUser.setNick(friendInfo.getName());
            friendUser.setUsername(friendInfo.getFriendYpId());

            bindInfo(friendInfo);
        }

        // The fetch starts even when a local record was shown, so the server copy is always
        // requested.
        new Thread(loadInfoTask).start();
    }

    /**
     * Runs on the UI thread because it writes to views. It fills the avatar, name, work-card
     * image, id line, hospital line and the department/skills block from info.
     */
    void bindInfo(DoctorInfo info) {
        ImageLoader.getInstance().displayImage(info.getPersonImagePath(), avatarImg, headOptions);
        nickTxt.setText(info.getName());
        avatarUrl = info.getWorkCardImage();
        // With no cachedInfo, the image is always set: the placeholder when the URL is empty,
        // otherwise the loaded URL. With a cachedInfo, it is set only when cachedInfo's URL
        // differs from friendInfo's, and any exception in that comparison falls back to the
        // placeholder.
        if (cachedInfo == null) {
            if (TextUtils.isEmpty(avatarUrl)) {
                authImg.setImageResource(R.drawable.empty_photo);
            } else {
                ImageLoader.getInstance().displayImage(avatarUrl, authImg, emptyPhotoOptions);
            }
        } else {
            try {
                boolean isEqual = cachedInfo.getWorkCardImage().equals(friendInfo.getWorkCardImage());
                if (!isEqual) {
                    if (TextUtils.isEmpty(avatarUrl)) {
                        authImg.setImageResource(R.drawable.empty_photo);
                    } else {
                        ImageLoader.getInstance().displayImage(avatarUrl, authImg, emptyPhotoOptions);
                    }
                }
            } catch (Exception e) {
                authImg.setImageResource(R.drawable.empty_photo);
            }
        }

        // The id line is a bold grey label followed by the grey id.
        htmlText = "<font color=\"#808080\"><strong>医邻号：</strong></font>";
        htmlText += "<font color=\"#808080\">" + CommonUtils.nullToEmpty(info.getFriendYpId()) + "</font>";
        idTxt.setText(Html.fromHtml(htmlText));

        htmlText = "<font color=\"#808080\">";
        htmlText += CommonUtils.nullToEmpty(info.getHospitalName());
        htmlText += "</font>";
        summaryTxt.setText(Html.fromHtml(htmlText));

        String skill = "";
        String skillNames = "";

        // skills is expected to be a JSON object whose "root" array holds nodes with a "name". For
        // example, {"root":[{"name":"A"},{"name":"B"}]} gives "A，B".
        skill = info.getSkills();
        if (!TextUtils.isEmpty(skill)) {
            try {
                JSONObject skillObj = new JSONObject(skill);
                JSONArray skillArray = skillObj.optJSONArray("root");

                if (skillArray != null && skillArray.length() > 0) {
                    for (int i = 0; i < skillArray.length(); i++) {
                        JSONObject node = skillArray.getJSONObject(i);
                        // The first name goes in without a separator, and each later name is
                        // preceded by a full-width comma.
                        if (skillNames.equals("")) {
                            skillNames += node.optString("name");
                        } else {
                            skillNames += "，" + node.optString("name");
                        }
                    }
                }

                // "1" maps to the intermediate label, "2" to the advanced one and "9" to the
                // junior-intern one; anything else keeps the junior label. The label is only
                // written when skills is non-empty and parses as JSON.
                String authLvStr = info.getAuthLv();
                String authLvStrs = " 初级认证";
                if (authLvStr.equals("1")) {
                    authLvStrs = " 中级认证";
                } else if (authLvStr.equals("2")) {
                    authLvStrs = " 高级认证";
                } else if (authLvStr.equals("9")) {
                    authLvStrs = " 初级认证（实习）";
                }
                authLvTxt.setText(authLvStrs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The department block is still written after a parse failure, with skillNames holding
            // whatever was joined before the failure.
            htmlText = "<font color=\"#808080\"><strong>科室：</strong></font><font color=\"#808080\">" + info.getKeshi() + "</font>";
            htmlText += "<br/><font color=\"#808080\"><strong>专长：</strong></font><font color=\"#808080\">" + skillNames + "</font>";
            departmentTxt.setText(Html.fromHtml(htmlText));
        }
    }

    @Override
    public void initData() {
    }

    /**
     * The case R.id.addBtn starts a new relation request on every click, so repeated taps send
     * repeated requests.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.addBtn:
                new Thread(relationTask).start();
                break;
            case R.id.dynamicLayout:
                // The friend record is read again from the database before opening the space, so
                // the newest saved copy is passed along with isMe set to false.
                if (canViewSpace) {
                    friendInfo = userDao.getFriendByYpId(userId);
                    Intent intent = new Intent(context, MySpaceActivity.class).putExtra("UserBasicInfoObj", friendInfo).putExtra("isMe", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "请稍候...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sendBtn:
                // The chat gets userId plus the name and avatar from friendInfo, then this page
                // finishes, so pressing back skips it.
                startActivity(new Intent(context, ChatActivity.class)
                        .putExtra("userId", userId)
                        .putExtra("title", friendInfo.getName())
                        .putExtra("avatar", friendInfo.getPersonImagePath()));
                finish();
                break;
            case R.id.rightBtnImg: // 删除好友
                // Delete is only offered when onCreate built friendUser from a local friend
                // record.
                if (friendUser != null) {
                    showDeleteDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These initializers run when the activity is constructed, before onCreate; the tasks only
     * keep the reference until they are started.
     */
    Runnable loadInfoTask = new YsInfoTask(this);

    Runnable relationTask = new YsRelationTask(this);

    /**
     * The Handler is created while the activity is constructed on the main thread, so messages
     * from the worker tasks arrive on the UI thread.
     */
    Handler handler = new Handler(new DetailsYsMessageHandler(this));

    /**
     * 显示删除好友的交互框
     */
    private void showDeleteDialog() {
        // Reuses the update-dialog layout: the version and size fields are hidden below, and the
        // title and buttons are relabelled for the delete prompt.
        deleteDialog = new LayoutDialog(context, R.style.customDialog, R.layout.layout_dialog_update);
        deleteDialog.setCancelable(false);
        deleteDialog.show();

        // 对话框宽度与屏幕同宽
        Display display = getWindowManager().getDefaultDisplay();
        // point.x is the display width in pixels, and it is applied as the dialog window's width
        // so the dialog spans the screen.
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
        params.width = width;
        deleteDialog.getWindow().setAttributes(params);

        TextView oldVerTxt = (TextView) deleteDialog.findViewById(R.id.vernameOldTxt);
        TextView newVerTxt = (TextView) deleteDialog.findViewById(R.id.vernameNewTxt);
        TextView apkLengthTxt = (TextView) deleteDialog.findViewById(R.id.apklengthTxt);
        TextView tipsTxt = (TextView) deleteDialog.findViewById(R.id.tipsTxt);
        TextView contentTxt = (TextView) deleteDialog.findViewById(R.id.contentTxt);
        TextView dialogTitle = (TextView) deleteDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText("提示");

        Button updateBtn = (Button) deleteDialog.findViewById(R.id.updateBtn);
        updateBtn.setText("确定");
        Button cancelBtn = (Button) deleteDialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText("取消");

        // 隐藏升级相关的信息
        oldVerTxt.setVisibility(View.GONE);
        newVerTxt.setVisibility(View.GONE);
        apkLengthTxt.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.GONE);
        // The leading "\r\n" adds a blank line above the question, which names the friend by nick.
        String contentStr = "\r\n确定要删除好友“" + friendUser.getNick() + "”吗？";
        contentTxt.setText(contentStr);
        contentTxt.setTextSize(18);

        // The confirm button gets a SendMessageClickListener and the cancel button a
        // DismissDialogClickListener, both bound to this activity.
        updateBtn.setOnClickListener(new SendMessageClickListener(this));
        cancelBtn.setOnClickListener(new DismissDialogClickListener(this));
    }

    /**
     * 删除好友
     *
     * @param user 要删除的好友
     */
    public void deleteFriend(User user) {
        // The progress dialog is shown before the worker starts, and the same instance is passed
        // to DeleteContactRunnable. Touching outside does not close it, but it stays cancelable by
        // the back key.
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在删除...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new DeleteContactRunnable(this, user, pd)).start();
    }
}
