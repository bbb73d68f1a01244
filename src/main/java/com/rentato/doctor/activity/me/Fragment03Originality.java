/*
 * Pages through the current user's stored DynamicZixun entries that carry a single fixed category
 * label, five at a time, in a pull-to-refresh list. Once the activity exists it shows the first
 * local page, then either starts loadTask on a new thread or, when the network is unavailable,
 * shows a toast and switches the host to index 1. offset is the shared paging cursor: refreshData
 * resets it and loadMore advances it. Gesture responses are delayed 2 seconds, and parseItems
 * builds DynamicData objects from a JSON reply.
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

public class Fragment03Originality extends Fragment implements XListViewListener {
    private View rootView;
    Context context;
    IndexCallback host;
    private XListView listView;
    private TextView emptyView;
    private List items;
    DynamicAdapter adapter;
    DatabaseDao dbHelper;
    private Handler delayHandler;
    private static final int requestCode = 0x1502;
    String category = "";
    private CurrentUser user = null;

    // 分页信息
    int totalCount = 0;
    /**
     * Count of rows requested so far; the shown code changes it only in pageSize steps.
     */
    int offset = 0;
    private int pageSize = 5;

    /**
     * Attaching to an activity that does not implement IndexCallback throws ClassCastException at
     * this cast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        context = getActivity();
        dbHelper = new DatabaseDao(context);
        user = new CurrentUser(dbHelper.getUserInfo());
        delayHandler = new Handler();
        emptyView = (TextView) rootView.findViewById(R.id.infoEmptyTxt);
        listView = (XListView) rootView.findViewById(R.id.dynamicList);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setEmptyView(rootView.findViewById(R.id.docDynamicEmpty));

        // The first local page is displayed before the network check or any background load.
        refreshData();
        totalCount = queryTotal();

        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            host.onIndexSelected(1);
        } else {
            new Thread(loadTask).start();
        }
        
    }

    /**
     * Resets to the first page for this category: the query runs at offset 0, then offset becomes
     * 5, and a fresh adapter replaces the old one.
     */
    final void refreshData() {
        offset = 0;
        emptyView.setText("暂无咨询，更多精彩尽请期待！");
        items = dbHelper.getDynamicsPageByCategory(user.getUserId(), "DynamicZixun", pageSize, offset, "原创投稿");
        adapter = new DynamicAdapter(context, items, true);
        listView.setAdapter(adapter);
        offset += pageSize;
    }

    /**
     * This total ignores the category filter that refreshData and loadMore apply, so it counts all
     * of the user's DynamicZixun rows.
     */
    final int queryTotal() {
        return dbHelper.countDynamics(user.getUserId(), "DynamicZixun");
    }

    /**
     * Fetches the next page with the same category label. From offset 5 with four rows returned,
     * offset becomes 10; an empty result leaves offset unchanged.
     */
    final void loadMore() {
        List moreItems = dbHelper.getDynamicsPageByCategory(user.getUserId(), "DynamicZixun", pageSize, offset, "原创投稿");
        if (moreItems.size() > 0) {
            items.addAll(moreItems);
            offset += pageSize;
        }
    }

    @Override
    public void onLoadMore() {
        // delayHandler was made in onActivityCreated, so this task runs on the UI thread after
        // 2000 ms.
        delayHandler.postDelayed(new OriginalityLoadMoreTask(this), 2000);
    }

    @Override
    public void onRefresh() {
        delayHandler.postDelayed(new OriginalityRefreshTask(this), 2000);
    }

    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    Runnable loadTask = new OriginalityLoadTask(this);

    /**
     * Created during field initialisation, so messages are processed on the constructing thread's
     * looper, while loadTask runs on a separate thread.
     */
    Handler handler = new Handler(new OriginalityLoadHandler(this));

    /**
     * Gives an empty list for null or empty text, bad JSON or a missing array. An element that is
     * not an object stops the loop through the exception, and earlier entities are returned.
     */
    final ArrayList parseItems(String jsonStr) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray array = jsonObject.optJSONArray("shuoShuoByFriend");
                if (array != null && array.length() > 0) {
                    JSONObject entityObj = null;
                    for (int i = 0; i < array.length(); i++) {
                        entityObj = array.getJSONObject(i);
                        DynamicData entity = new DynamicData();
                        // Absent keys become 0 for the id and an empty string for text.
                        entity.setId(entityObj.optInt("id"));
                        entity.setYpId(entityObj.optString("ypId"));
                        entity.setPhoto(null);
                        entity.setContent(entityObj.optString("content"));
                        entity.setTitle(entityObj.optString("title"));
                        entity.setUpdateTime(entityObj.optString("updateTime"));
                        entity.setCategory(entityObj.optString("category"));
                        entity.setImagePath(entityObj.optString("imagePath"));
                        // Regardless of category, each entity gets the same fixed publisher label
                        // as in the other list fragments, plus the current user's id as owner.
                        entity.setPublisherName("医邻官方");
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
