/*
 * Shows one consultation category as a pull-to-refresh list read from the local database.
 * onActivityCreated builds the list and posts the tab's network check task. Pulling down clears
 * the server range and posts the tab's refresh task two seconds later. Pulling up runs the
 * load-more task on a new thread. refreshList and appendLoadedItems read pages of the DynamicZixun
 * table for the current user and this tab's category. pageIndex is their shared cursor and moves
 * on one page of pageSize rows per read, so the order of calls decides which rows come next.
 * parseDynamics turns a server reply into DynamicData rows owned by the current user.
 */
package com.rentato.doctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.activity.me.IndexCallback;
import com.rentato.doctor.adapter.DynamicAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.CurrentUser;
import com.rentato.doctor.model.DynamicData;
import com.rentato.doctor.widget.xlistview.XListView;
import com.rentato.doctor.widget.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A consultation category tab of ZixunMainActivity (Zx2OriginalityFragment, Zx3MedicalFragment).
 * Pages come from the server ten at a time (fromIndex..toIndex), are stored in the DynamicZixun
 * table and shown from there. Each tab brings its own tasks and handler.
 */
abstract class ZxCategoryFragment extends Fragment implements XListViewListener {
    private View rootView;
    Context context;
    IndexCallback loadingView;
    private XListView listView;
    /**
     * The list the current adapter was built on; refreshList replaces it with each new page it
     * shows.
     */
    private List items;
    DynamicAdapter adapter;
    DatabaseDao dbManager;
    private Handler delayHandler;
    /**
     * Read once in onActivityCreated; refreshList, appendLoadedItems and parseDynamics all
     * dereference it, so none of them may run before that.
     */
    private CurrentUser user = null;
    String responseJson = "";
    String lastCategory = null;

    // 分页信息
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * Server range of the next fetch, half-open with toIndex - fromIndex == pageSize; the first
     * page is 0 to 10.
     */
    int fromIndex = 0;
    int toIndex = 10;

    private final String category;

    /**
     * The category is fixed for the fragment's life and is the filter of every database read
     * below.
     */
    ZxCategoryFragment(String category) {
        this.category = category;
    }

    /** The tab's own tasks: the network check on start, the delayed refresh and the next page. */
    abstract Runnable newNetworkCheckTask();

    abstract Runnable newRefreshTask();

    abstract Runnable newLoadMoreTask();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IndexCallback, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        loadingView = (IndexCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic_zixun, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        dbManager = new DatabaseDao(context);
        user = new CurrentUser(dbManager.getUserInfo());
        // Created on the thread running onActivityCreated, the main thread, so every task posted
        // to it runs there and may touch the views.
        delayHandler = new Handler();
        ((TextView) rootView.findViewById(R.id.infoEmptyTxt)).setText("暂无咨询，更多精彩尽请期待！");
        listView = (XListView) rootView.findViewById(R.id.dynamicList);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setEmptyView(rootView.findViewById(R.id.docDynamicEmpty));
        // Starts with an empty list, so the empty view set above shows until the first page
        // arrives.
        items = new ArrayList();
        adapter = new DynamicAdapter(context, items, true);
        listView.setAdapter(adapter);
        // Posted rather than run in place, so the check starts after this method returns and the
        // views are ready.
        delayHandler.post(newNetworkCheckTask());
    }

    final String getCurrentCategory() {
        return category;
    }

    /**
     * Shows the stored page pageIndex as a new list, then moves pageIndex on.
     */
    final void refreshList() {
        // Offset is pageIndex * pageSize: with pageIndex 2 and pageSize 10 this asks for rows 20
        // to 29.
        items = dbManager.getDynamicsPageByCategory(user.getUserId(), "DynamicZixun", pageSize, pageIndex * pageSize, getCurrentCategory());
        // A new adapter replaces the old one, so the shown list holds only this page and starts
        // again from the top.
        adapter = new DynamicAdapter(context, items, true);
        listView.setAdapter(adapter);
        // Moves on even when the page came back empty, unlike appendLoadedItems.
        pageIndex++;
        lastCategory = getCurrentCategory();
        updateLoadState();
    }

    /**
     * Appends the stored page pageIndex; pageIndex moves on only when rows came back.
     */
    final void appendLoadedItems() {
        List more = dbManager.getDynamicsPageByCategory(user.getUserId(), "DynamicZixun", pageSize, pageIndex * pageSize, getCurrentCategory());
        // An empty page leaves pageIndex where it was, so the next call asks for the same offset
        // again; a page of 10 moves it from 1 to 2.
        if (more.size() > 0) {
            items.addAll(more);
            pageIndex++;
        }
    }

    final void updateLoadState() {
        // Both are stopped whichever gesture started the load, so neither the header nor the
        // footer keeps spinning.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The first page is fetched again and shown as a new list.
        fromIndex = 0;
        toIndex = pageSize;
        // Cleared until refreshList records the category again once the new first page is shown.
        lastCategory = null;
        // The 2000 ms delay keeps the pull-down header showing for at least two seconds before the
        // refresh task runs on the main thread.
        delayHandler.postDelayed(newRefreshTask(), 2000);
    }

    @Override
    public void onLoadMore() {
        // Runs on its own thread, not on delayHandler, so the load does not block the list while
        // it works.
        new Thread(newLoadMoreTask()).start();
    }

    /**
     * Reads the array under "shuoShuoByFriend". Empty text or a reply without that array gives an
     * empty list. Bad JSON stops the loop but keeps the rows parsed before the error: a failure at
     * index 3 returns rows 0 to 2.
     */
    final ArrayList parseDynamics(String jsonStr) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONObject(jsonStr).optJSONArray("shuoShuoByFriend");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entityObj = array.getJSONObject(i);
                        DynamicData entity = new DynamicData();
                        entity.setId(entityObj.optInt("id"));
                        entity.setYpId(entityObj.optString("ypId"));
                        entity.setContent(entityObj.optString("content"));
                        entity.setTitle(entityObj.optString("title"));
                        entity.setUpdateTime(entityObj.optString("updateTime"));
                        entity.setCategory(entityObj.optString("category"));
                        entity.setImagePath(entityObj.optString("imagePath"));
                        // Every row gets the same fixed publisher name, and no avatar is set.
                        entity.setPublisherName("医邻官方");
                        // Tags the row with the current user's ypId, the same id that refreshList
                        // and appendLoadedItems filter on, so stored rows are found again.
                        entity.setOwnerId(user.getUserId());
                        list.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
