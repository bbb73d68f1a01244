/*
 * Shows one friend's moments in a pull-to-refresh list. onCreate reads the "userId" extra and
 * looks that friend up in the local database. It uses the friend's avatar and name in both the
 * list header and the empty view, and when the network is available it starts loadRunnable on a
 * new thread. Refresh and load-more gestures are posted back to the main thread after a 500 ms
 * delay, and stopLoading resets the list's indicators. parseDynamics turns a cached JSON string
 * into Moment objects, taking author details from the current user or the friend table.
 */
package com.rentato.doctor.activity.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.R;
import com.rentato.doctor.adapter.DynamicAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.Moment;
import com.rentato.doctor.utils.CommonUtils;
import com.rentato.doctor.widget.xlistview.XListView;
import com.rentato.doctor.widget.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 朋友的动态
 *
 */
public class DynamicFriendActivity extends BaseActivity implements XListViewListener {

    private static final int REQUEST_CODE_LIST = 10498;
    private static final int REQUEST_CODE_DETAIL = 10499;

    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private Handler uiHandler;
    private View headerView;
    private DatabaseDao userManager;
    /**
     * friendYpId holds the "userId" extra and is looked up as a ypId. It stays "" when the extra is
     * absent.
     */
    String friendYpId = "", cacheKey = "";
    /**
     * currentUser is read from the database once in onCreate; friendUser is assigned only when the
     * "userId" extra is present.
     */
    private DoctorInfo currentUser = null, friendUser = null;
    XListView listView;
    ProgressBar progressBar;
    List dynamics;
    DynamicAdapter adapter;

    private TextView emptyTitleText;
    private TextView emptyInfoText;
    private ImageView emptyAvatar;
    // 分页时使用的页面偏移量
    int pageOffset = 0, pageSize = 5, loadedCount = 0, pageLimit = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires the custom title feature to be requested before setContentView adds
        // content, and setFeatureInt can only set the title layout after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_me_dynamic);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        context = this;

        userManager = new DatabaseDao(context);
        currentUser = userManager.getUserInfo();

        // Avatar options show the default head image while loading and on failure, cache in memory
        // and on disk, honour EXIF rotation, round the corners with radius 100, and decode as
        // RGB_565 at 2 bytes per pixel.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_defaut)
                .showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Created on the main thread, so runnables posted to it from the list callbacks run on the
        // UI thread.
        uiHandler = new Handler();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("userId")) {
                friendYpId = bundle.getString("userId");

                friendUser = userManager.getFriendByYpId(friendYpId);
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        titleText = (TextView) findViewById(R.id.titleTxt);
        View v = findViewById(R.id.leftBtn);
        v.setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.layout_list_header, null);
        ImageView headerAvatar = (ImageView)headerView.findViewById(R.id.avatarImg);
        TextView headerTitle = (TextView)headerView.findViewById(R.id.titleTxt);
        ImageLoader.getInstance().displayImage(friendUser.getPersonImagePath(), headerAvatar, imageOptions);
        headerTitle.setText(friendUser.getName());
        listView = (XListView) findViewById(R.id.dynamicList);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.addHeaderView(headerView);

        emptyTitleText = (TextView)findViewById(R.id.titleEmptyTxt);
        emptyInfoText = (TextView)findViewById(R.id.infoEmptyTxt);
        emptyAvatar = (ImageView)findViewById(R.id.avatarEmptyImg);
        ImageLoader.getInstance().displayImage(friendUser.getPersonImagePath(), emptyAvatar, imageOptions);
        emptyTitleText.setText(friendUser.getName());
        // The list shows this view whenever its adapter has no rows, so the friend's avatar and
        // name still appear when there are no moments.
        listView.setEmptyView(findViewById(R.id.docDynamicEmpty));
        titleText.setText(R.string.dynamic_type_friend);
        emptyInfoText.setText("好友暂无动态");

        // Without a network only a toast is shown and no load thread starts.
        if (!CommonUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_isnot_available,
                    Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The title progress bar is made visible before loading starts on a worker thread.
            new Thread(loadRunnable).start();
        }
    }

    // HANDLER开始
    Runnable loadRunnable = new LoadDynamicFriendRunnable(this);

    Runnable loadMoreRunnable = new LoadMoreDynamicFriendRunnable(this);

    /**
     * As a field initializer, this handler binds to the looper of the thread that constructs the
     * activity, and its callback holds this activity.
     */
    Handler messageHandler = new Handler(new DynamicFriendHandler(this));
    // HANDLER结束

    // LISTVIEW相关开始
    @Override
    public void onRefresh() {
        // The refresh runnable is posted to the main-thread handler with a 500 ms delay instead of
        // running inside the gesture callback.
        uiHandler.postDelayed(new DynamicFriendRefreshRunnable(this), 500);
    }

    @Override
    public void onLoadMore() {
        uiHandler.postDelayed(new DynamicFriendReloadRunnable(this), 500);
    }
    // LISTVIEW相关结束

    final void stopLoading() {
        // Stopping both the header and footer indicators means one call ends either gesture; "刚刚"
        // ("just now") becomes the last-refresh label.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    /**
     * Parses cacheStr as a JSON object, reads the array under typeName, and builds one Moment per
     * entry, with comment count 0, label "0" and source set to the current user's ypId. A null or
     * empty input, a missing key or an empty array gives an empty list. A JSONException is
     * printed, and the moments built before it are returned.
     */
    final ArrayList parseDynamics(String cacheStr, String typeName) {
        ArrayList moments = new ArrayList();
        boolean cacheIsEmpty = TextUtils.isEmpty(cacheStr);

        try {
            if (!cacheIsEmpty) {
                JSONObject jsonObject = new JSONObject(cacheStr);
                JSONArray arr = jsonObject.optJSONArray(typeName);
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonMoment = arr.getJSONObject(i);
                        Moment item = new Moment();
                        item.setId(jsonMoment.optInt("id"));
                        item.setYpId(jsonMoment.optString("ypId"));
                        item.setCommentCount(0);
                        item.setLabel("0");

                        // Own moments take the current user's avatar and name. Other ypIds are
                        // looked up in the friend table; an unknown one keeps a null author and
                        // uses the raw ypId as its origin.
                        if (jsonMoment.optString("ypId").equals(currentUser.getYpId())) {
                            item.setAuthor(currentUser.getPersonImagePath());
                            item.setOrigin(currentUser.getName());
                        } else {
                            DoctorInfo docInfo = userManager.getFriendByYpId(jsonMoment
                                    .optString("ypId"));

                            if (docInfo == null) {
                                item.setAuthor(null);
                                item.setOrigin(jsonMoment.optString("ypId"));
                            } else {
                                item.setAuthor(docInfo.getPersonImagePath());
                                item.setOrigin(docInfo.getName());
                            }

                        }
                        item.setContent(jsonMoment.optString("content"));
                        item.setTitle(jsonMoment.optString("title"));
                        item.setUpdateTime(jsonMoment.optString("updateTime"));
                        item.setImagePath(jsonMoment.optString("imagePath"));
                        item.setSource(currentUser.getYpId());

                        // For "shuoShuo" every entry is kept. For any other type, an entry is kept
                        // only if its ypId is not the current user's and is a key of the
                        // application's user info map. Example: entries with ypIds A (the current
                        // user) and B (in the map) under another type name give one moment, B's.
                        if (!typeName.equals("shuoShuo")) {
                            if (!jsonMoment.optString("ypId").equals(currentUser.getYpId())) {

                                if (DFApplication.getInstance().getUserInfoMap()
                                        .containsKey(jsonMoment.optString("ypId"))) {
                                    moments.add(item);
                                }
                            }
                        } else {
                            moments.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return moments;
    }

    public void onListIdle() {
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
