/*
 * Video search screen with a custom title bar, a keyword box and a result list. The editor
 * listener, the item click listener, the handler callback and searchTask each receive this
 * activity, and its package-visible fields such as keyword, parentId and searchResultJson are open
 * to them. parentId comes from the launching intent; VedioGridActivity sends its studyId there.
 */
package com.rentato.doctor.activity.vedio;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.VideoListAdapter;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class SearchVedioActivity extends BaseActivity {
    ProgressBar progressBar;
    EditText searchInput;
    ListView resultList;
    List resultData;
    VideoListAdapter resultAdapter;
    Handler handler = new Handler(new SearchResultHandler(this));
    String keyword = "";
    String parentId = "";
    String searchResultJson = "";
    Runnable searchTask = new SearchVedioRunnable(this);

    /**
     * Left empty; all setup is done in onCreate.
     */
    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which throws otherwise.
        // setFeatureInt then installs the custom title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_vedio_search);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        activityContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("parentId")) {
                // Without this extra, parentId stays an empty string.
                parentId = bundle.getString("parentId");
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        TextView titleText = (TextView) findViewById(R.id.titleTxt);
        titleText.setText("视频搜索");
        findViewById(R.id.leftBtn).setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.mList);
        TextView emptyView = new TextView(activityContext);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView.setText("请输入关键字查询");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(18);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) (resultList.getParent())).addView(emptyView);
        // The prompt is shown whenever the list's adapter is null or empty, so it appears before
        // any search.
        resultList.setEmptyView(emptyView);

        searchInput = (EditText) findViewById(R.id.searchEdt);
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn: {
                this.finish();
                break;
            }
            default:
                break;
        }
    }
}
