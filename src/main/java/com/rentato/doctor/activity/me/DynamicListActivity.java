/*
 * Shows the current user's moments for one category, chosen by the "type" extra: own (0), doctors
 * (1) or patients (2). Rows are read page by page from the local database. onCreate builds the
 * header and empty view from the current user, binds the first page through setupList, counts the
 * category's rows, and starts loadRunnable on a worker thread when the network is available. A
 * broadcast receiver and every activity result call reloadDynamics, which replaces the list with
 * the whole category. back() hands any newly added moment to the caller and broadcasts two
 * flag-clearing actions before finishing.
 */
package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.rentato.doctor.widget.camerasdk.example.MainActivity;
import com.rentato.doctor.widget.xlistview.XListView;
import com.rentato.doctor.widget.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 个人的动态列表
 *
 */
public class DynamicListActivity extends BaseActivity implements XListViewListener {

    private static final int REQUEST_CODE_MY = 5378;
    private static final int REQUEST_CODE_DOCTOR = 5377;
    private static final int REQUEST_CODE_ADD = 5379;
    /**
     * This result code is used both ways: onActivityResult expects it from the add screen, and
     * back() sets it when a new moment was added.
     */
    public static final int RESULT_DYNAMIC_CHANGED = 5380;

    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private Handler uiHandler;

    DatabaseDao userManager;
    private DynamicListActivity$RefreshDynamicReceiver refreshReceiver;
    /**
     * The default 5 matches no switch case, so without a "type" extra setupList leaves dynamics
     * null and countDynamics returns 0.
     */
    int dynamicType = 5;
    private View headerView;
    private ImageView headerAvatar;
    String userId = "";
    /**
     * Set from the add screen's result; back() returns it to the caller only when it is not null.
     */
    private Moment newDynamic = null;
    DoctorInfo currentUser = null;

    private XListView listView;
    ProgressBar progressBar;
    private List dynamics;
    DynamicAdapter adapter;

    private TextView emptyTitleText;
    private TextView emptyInfoText;
    private ImageView emptyAvatar;
    // 分页时使用的页面偏移量
    int pageOffset = 0, pageSize = 5, loadedCount = 0, pageLimit = 5, totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView as Android requires; setFeatureInt below has to follow
        // it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_me_dynamic);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        context = this;

        preferences = PrefsHelper.getDefault(context);
        userManager = new DatabaseDao(context);
        currentUser = userManager.getUserInfo();

        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_defaut)
                .showImageOnFail(R.drawable.head_defaut).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        uiHandler = new Handler();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                dynamicType = bundle.getInt("type");
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        titleText = (TextView) findViewById(R.id.titleTxt);
        View v = findViewById(R.id.leftBtn);
        v.setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.layout_list_header, null);
        headerAvatar = (ImageView)headerView.findViewById(R.id.avatarImg);
        TextView headerTitle = (TextView)headerView.findViewById(R.id.titleTxt);
        ImageLoader.getInstance().displayImage(currentUser.getPersonImagePath(), headerAvatar, imageOptions);
        headerTitle.setText(currentUser.getName());
        listView = (XListView) findViewById(R.id.dynamicList);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.addHeaderView(headerView);

        emptyTitleText = (TextView)findViewById(R.id.titleEmptyTxt);
        emptyInfoText = (TextView)findViewById(R.id.infoEmptyTxt);
        emptyAvatar = (ImageView)findViewById(R.id.avatarEmptyImg);
        ImageLoader.getInstance().displayImage(currentUser.getPersonImagePath(), emptyAvatar, imageOptions);
        emptyTitleText.setText(currentUser.getName());
        listView.setEmptyView(findViewById(R.id.docDynamicEmpty));
        // setupList uses titleText, headerAvatar, emptyAvatar and emptyInfoText, all assigned
        // above, and the header is already added when it attaches the adapter.
        setupList();
        // Counts every row in the category, not just the first page.
        totalCount = countDynamics();

        if (!CommonUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_isnot_available,
                    Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // When the network is unavailable, only a toast is shown and the page from setupList
            // stays.
            new Thread(loadRunnable).start();
        }
    }

    // HANDLER开始
    Runnable loadRunnable = new LoadDynamicListRunnable(this);

    Runnable loadMoreRunnable = new LoadMoreDynamicListRunnable(this);

    ArrayList cachedDynamics = null;

    /**
     * Bound to the looper of the thread constructing the activity; its callback holds this
     * activity.
     */
    Handler messageHandler = new Handler(new DynamicListHandler(this));
    // HANDLER结束

    // LISTVIEW相关开始
    @Override
    public void onRefresh() {
        // Posted to the main-thread handler with a 500 ms delay; the runnable receives this
        // activity.
        uiHandler.postDelayed(new DynamicListRefreshRunnable(this), 500);
    }

    @Override
    public void onLoadMore() {
        uiHandler.postDelayed(new DynamicListLoadMoreRunnable(this), 500);
    }
    // LISTVIEW相关结束

    final void stopLoading() {
        // Ends either the refresh or the load-more indicator and sets the label to "刚刚" ("just
        // now").
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on the first resume only, and unregistered only in onDestroy.
        if (refreshReceiver == null) {
            refreshReceiver = new DynamicListActivity$RefreshDynamicReceiver(this);
            IntentFilter refreshIntentFilter = new IntentFilter();
            refreshIntentFilter.addAction("android.intent.action.refreshdynamic");
            registerReceiver(refreshReceiver, refreshIntentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, such as when the activity is destroyed before onResume ran; the exception is
        // swallowed.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * For each type, sets the title and empty hint, reads pageSize rows starting at pageOffset,
     * and wraps them in a new adapter. With the defaults, pageOffset goes from 0 to 5, so the next
     * page starts at row 5. Only type 0 wires the add button and the avatar clicks.
     */
    final void setupList() {
        switch (dynamicType) {
            case 0:
                ImageView rightBtn = (ImageView) findViewById(R.id.rightBtnImg);
                rightBtn.setImageResource(R.drawable.contact_add);
                rightBtn.setOnClickListener(this);
                headerAvatar.setOnClickListener(this);
                emptyAvatar.setOnClickListener(this);

                titleText.setText(R.string.dynamic_type_my);
                emptyInfoText.setText("您可以发布一个新动态试试哟");
                dynamics = userManager.getDynamicsPage(currentUser.getYpId(), "DynamicOwn", pageSize, pageOffset);
                break;
            case 1:
                titleText.setText(R.string.dynamic_type_doctor);
                emptyInfoText.setText("您可以添加个同行试试");
                dynamics = userManager.getDynamicsPage(currentUser.getYpId(), "DynamicDoctor", pageSize, pageOffset);
                break;
            case 2:
                titleText.setText(R.string.dynamic_type_patient);
                emptyInfoText.setText("您添加一名患友就可看对方动态啦");
                dynamics = userManager.getDynamicsPage(currentUser.getYpId(), "DynamicSicker", pageSize, pageOffset);
                break;
        }
        adapter = new DynamicAdapter(context, dynamics, true);
        listView.setAdapter(adapter);
        pageOffset += pageSize;
    }

    /**
     * Uses the same type-to-category mapping as setupList; an unmatched type returns 0.
     */
    final int countDynamics() {
        int count = 0;
        switch (dynamicType) {
            case 0:
                count = userManager.countDynamicsByCategory(currentUser.getYpId(), "DynamicOwn", "");
                break;
            case 1:
                count = userManager.countDynamicsByCategory(currentUser.getYpId(), "DynamicDoctor", "");
                break;
            case 2:
                count = userManager.countDynamicsByCategory(currentUser.getYpId(), "DynamicSicker", "");
                break;
        }
        return count;
    }

    /**
     * Appends the next page to the list the adapter already holds, and advances pageOffset only
     * when rows come back. Example: offset 5 with 3 rows returned gives offset 10, and a later
     * empty page leaves it at 10. It does not call notifyDataSetChanged.
     */
    final void loadMoreDynamics() {
        List pagedDynamics = null;
        switch (dynamicType) {
            case 0:
                pagedDynamics = userManager.getDynamicsPage(currentUser.getYpId(), "DynamicOwn", pageSize, pageOffset);
                break;
            case 1:
                pagedDynamics = userManager.getDynamicsPage(currentUser.getYpId(), "DynamicDoctor", pageSize, pageOffset);
                break;
            case 2:
                pagedDynamics = userManager.getDynamicsPage(currentUser.getYpId(), "DynamicSicker", pageSize, pageOffset);
                break;
        }
        if (pagedDynamics.size() > 0) {
            dynamics.addAll(pagedDynamics);
            pageOffset += pageSize;
        }
    }

    /**
     * Rereads the whole category with getDynamics, without paging, and installs a new adapter.
     * pageOffset is not changed here; onActivityResult sets it afterwards. The type 0 button and
     * avatar wiring is repeated so it stays in place.
     */
    final void reloadDynamics() {
        switch (dynamicType) {
            case 0:
                ImageView rightBtn = (ImageView) findViewById(R.id.rightBtnImg);
                rightBtn.setImageResource(R.drawable.contact_add);
                rightBtn.setOnClickListener(this);
                headerAvatar.setOnClickListener(this);
                emptyAvatar.setOnClickListener(this);
                titleText.setText(R.string.dynamic_type_my);
                emptyInfoText.setText("您可以发布一个新动态试试哟");
                dynamics = userManager.getDynamics(currentUser.getYpId(), "DynamicOwn");
                break;
            case 1:
                titleText.setText(R.string.dynamic_type_doctor);
                emptyInfoText.setText("您可以添加个同行试试");
                dynamics = userManager.getDynamics(currentUser.getYpId(), "DynamicDoctor");
                break;
            case 2:
                titleText.setText(R.string.dynamic_type_patient);
                emptyInfoText.setText("您添加一名患友就可看对方动态啦");
                dynamics = userManager.getDynamics(currentUser.getYpId(), "DynamicSicker");
                break;
        }
        adapter = new DynamicAdapter(context, dynamics, true);
        listView.setAdapter(adapter);
    }

    /**
     * Builds Moment objects from the JSON array under typeName in cacheStr. An empty input gives
     * an empty list, and a JSONException returns the moments parsed so far.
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

                        // Author image and name come from the current user, a friend record, or,
                        // for an unknown ypId, a null author with the ypId as origin.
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

                        // Only "shuoShuo" keeps every entry. Other types keep entries from other
                        // users whose ypId is a key in the application's user info map.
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
        switch (v.getId()) {
            case R.id.leftBtn:
                back();
                break;
            case R.id.rightBtnImg:
                // The two preference strings are cleared before the add screen opens with
                // REQUEST_CODE_ADD.
                preferences.putString2("titleDynamicStr", "");
                preferences.putString2("infoDynamicStr", "");
                Intent addIntent = new Intent(context, MainActivity.class);
                startActivityForResult(addIntent, REQUEST_CODE_ADD);
                break;
            case R.id.avatarImg:
            // Avatar clicks from the header or the empty view open NewMsgActivity; they are wired
            // only for type 0.
            case R.id.avatarEmptyImg:
                Intent intent = new Intent(context, NewMsgActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new moment is inserted at the top only when the add request returns
        // RESULT_DYNAMIC_CHANGED with a true "Result" extra. It is also kept in newDynamic for
        // back().
        if (REQUEST_CODE_ADD == requestCode && RESULT_DYNAMIC_CHANGED == resultCode) {
            Boolean result = data.getExtras().getBoolean("Result", false);
            if (result == true) {
                newDynamic = (Moment) data.getExtras().getSerializable("DynamicObj");
                dynamics.add(0, newDynamic);
                adapter.notifyDataSetChanged();
            }
        }
        // Runs for every result, whatever the request code, and replaces the list from the
        // database, including the item inserted above.
        reloadDynamics();
        if (dynamics != null) {
            // Paging continues after everything now shown. Example: a reload of 12 rows sets
            // pageOffset to 12, so the next load-more reads from row 12.
            pageOffset = dynamics.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys go through back() so the result and broadcasts are sent; the event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // setResult runs before finish so that the caller receives the added moment.
        if (newDynamic != null) {
            Intent data = new Intent();
            data.putExtra("Result", true);
            data.putExtra("DynamicObj", newDynamic);
            setResult(RESULT_DYNAMIC_CHANGED, data);
        }
        Intent send = new Intent();
        // The clearNewFlag broadcast carries the category in "type"; the clearFlag broadcast
        // carries no extras.
        send.putExtra("type", dynamicType);
        send.setAction("android.intent.action.clearNewFlag");
        this.sendBroadcast(send);

        Intent send2 = new Intent();
        send2.setAction("android.intent.action.clearFlag");
        this.sendBroadcast(send2);

        finish();
    }
}
