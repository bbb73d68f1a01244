/*
 * Shows a paged list of news items whose category string is the third tab title of
 * ZixunListActivity, reading pages of five rows from the local database for the current user.
 * onActivityCreated builds the first page and records a total count. It then starts loadTask on a
 * new thread, or, with no network, shows a toast and tells the host through onIndexSelected.
 * Pull-to-refresh and load-more from the XListView are answered two seconds later by tasks posted
 * to delayHandler, and offset tracks how many rows are already shown. parseList turns a JSON reply
 * into DynamicData items owned by the current user.
 */
package com.rentato.doctor.activity.me;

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
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.DynamicAdapter;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.CurrentUser;
import com.rentato.doctor.model.DynamicData;
import com.rentato.doctor.utils.AppUtils;
import com.rentato.doctor.widget.xlistview.XListView;
import com.rentato.doctor.widget.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment04Medical extends Fragment implements XListViewListener {
    private static final int pageCode = 0x1502;
    IndexCallback host;
    Context context;
    private View rootView;
    private XListView listView;
    private List dataList;
    DynamicAdapter adapter;
    private TextView emptyText;
    DatabaseDao dataManager;
    private Handler delayHandler;
    String category = "";
    private CurrentUser userSession = null;
    /**
     * Row index of the next page to query; it advances by pageSize only after a page has been
     * loaded.
     */
    int offset = 0;
    private int pageSize = 5;
    int totalCount = 0;
    /**
     * Started on a new thread by onActivityCreated, and only when the network is available.
     */
    Runnable loadTask = new LoadDataTask(this);
    Handler handler = new Handler(new MessageCallback(this));

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IndexCallback; any other activity throws
        // ClassCastException here.
        host = (IndexCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic_zixun, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context, dataManager and userSession must be set before reloadList, which queries with
        // the user id and builds the adapter from context.
        context = getActivity();
        dataManager = new DatabaseDao(context);
        userSession = new CurrentUser(dataManager.getUserInfo());
        delayHandler = new Handler();
        emptyText = (TextView) rootView.findViewById(R.id.infoEmptyTxt);
        listView = (XListView) rootView.findViewById(R.id.dynamicList);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setEmptyView(rootView.findViewById(R.id.docDynamicEmpty));

        reloadList();
        totalCount = getTotalCount();

        // Offline path: onIndexSelected lets the host hide its title spinner, and return skips
        // starting loadTask.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            host.onIndexSelected(1);
            return;
        }
        new Thread(loadTask).start();
    }

    /**
     * Restarts paging: queries rows 0 to 4 (pageSize 5), replaces the adapter, and leaves offset
     * at 5 so appendNextPage fetches from the sixth row.
     */
    final void reloadList() {
        offset = 0;
        emptyText.setText("暂无咨询，更多精彩尽请期待！");
        dataList = dataManager.getDynamicsPageByCategory(userSession.getUserId(), "DynamicZixun", pageSize, offset, "医学人文");
        adapter = new DynamicAdapter(context, dataList, true);
        listView.setAdapter(adapter);
        offset += pageSize;
    }

    final int getTotalCount() {
        return dataManager.countDynamics(userSession.getUserId(), "DynamicZixun");
    }

    /**
     * Fetches the page at offset and appends it to dataList; for example, with offset 5 it asks
     * for rows 5 to 9 and moves offset to 10. An empty page leaves offset unchanged, so the next
     * call asks for the same rows again.
     */
    final void appendNextPage() {
        List list = dataManager.getDynamicsPageByCategory(userSession.getUserId(), "DynamicZixun", pageSize, offset, "医学人文");
        if (list.size() > 0) {
            dataList.addAll(list);
            offset += pageSize;
        }
    }

    @Override
    public void onRefresh() {
        // delayHandler was created on the main thread in onActivityCreated, so RefreshTask runs
        // there after 2000 ms.
        delayHandler.postDelayed(new RefreshTask(this), 2000);
    }

    @Override
    public void onLoadMore() {
        // Same two-second delay on the main thread, this time with LoadMoreTask.
        delayHandler.postDelayed(new LoadMoreTask(this), 2000);
    }

    /**
     * Ends both the refresh and the load-more indicators at once, whichever was active, and stamps
     * the refresh time label.
     */
    final void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    /**
     * Returns an empty list for a null or empty string, for a reply without a non-empty
     * shuoShuoByFriend array, or when the first element fails to parse. If a later element throws,
     * the items parsed before it are still returned. Missing fields fall back to optInt's 0 and
     * optString's empty string.
     */
    final ArrayList parseList(String str) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                JSONArray arr = json.optJSONArray("shuoShuoByFriend");
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i ++) {
                        JSONObject obj = arr.getJSONObject(i);
                        DynamicData data = new DynamicData();
                        data.setId(obj.optInt("id"));
                        data.setYpId(obj.optString("ypId"));
                        data.setAvatar(null);
                        data.setContent(obj.optString("content"));
                        data.setTitle(obj.optString("title"));
                        data.setUpdateTime(obj.optString("updateTime"));
                        data.setCategory(obj.optString("category"));
                        data.setImagePath(obj.optString("imagePath"));
                        // The source is the fixed first tab title, and every item is owned by the
                        // current user.
                        data.setSource("医邻官方");
                        data.setOwnerId(userSession.getUserId());
                        list.add(data);
                    }
                    return list;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return list;
    }
}
