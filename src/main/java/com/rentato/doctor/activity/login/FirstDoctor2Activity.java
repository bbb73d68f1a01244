/*
 * Walks a three-level tree of skills and submits the ones chosen at the last level. The fields
 * level (0 to 2) and parentId decide which list loadTask fetches. An item click at level 0 or 1
 * records the clicked SkillNode, moves one level down and restarts loadTask on a new thread, while
 * back() moves one level up the same way. At level 2 the next button appears; it collects the
 * adapter rows marked in selectedPositions, turns them into JSON with SkillNode.toJson and starts
 * submitTask. Results are handled by handler, whose callback is built with this activity.
 */
package com.rentato.doctor.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.IdNameSimpleAdapter;
import com.rentato.doctor.adapter.SelectableContactAdapter;
import com.rentato.doctor.model.SkillNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;
import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * 成为医生：个人专长
 * 
 */
public class FirstDoctor2Activity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private static final int REQUEST_CODE_SPARE_1 = 8449;
    private static final int REQUEST_CODE_SPARE_2 = 8450;
    private TextView titleText; 
    ProgressBar progressBar;//进度条
    private Button nextButton;
    ListView listView;

    SelectableContactAdapter listAdapter;
    IdNameSimpleAdapter expertAdapter;

    List items;
    boolean isUpdate = false;
    private SkillNode firstLevelItem;
    SkillNode secondLevelItem;

    String selectedIds = "", skillListJson = "", updateSkillsJson = "";
    int level = 0;//0为一级分类，1为二级分类，2为三级分类
    String parentId = "0";

    /*加载专长列表*/
    Runnable loadTask = new LoadSkillsRunnable(this);
    /*提交所选专长*/
    Runnable submitTask = new SubmitSkillsRunnable(this);
    Handler handler = new Handler(new SkillsResultHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_first_doctor2);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);

        context = this;
        preferences = PrefsHelper.getDefault(context);

        Bundle bundle = getIntent().getExtras();
        // The "update" extra sets isUpdate only when present; without it the flag stays false.
        if (bundle != null && bundle.containsKey("update")) {
            isUpdate = bundle.getBoolean("update");
        }

        initViews();
        bindListeners();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        titleText = (TextView) findViewById(R.id.titleTxt);
        titleText.setText("个人专长");

        nextButton = (Button) findViewById(R.id.nextBtn);

        listView = (ListView) findViewById(R.id.mListView);
        View emptyView = findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        // The progress bar is shown before every load thread starts. The first load runs with
        // level 0 and parentId "0".
        progressBar.setVisibility(View.VISIBLE);
        new Thread(loadTask).start();
    }
    private void bindListeners() {
        findViewById(R.id.leftBtn).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    /**
     * 用户点击后退键
     */
    private void back() {
        // At level 2, back sets parentId to the first-level item's id, shows its name, hides next
        // and drops to level 1. At level 1 it resets parentId to "0" and the title, then drops to
        // 0. At level 0 the activity finishes.
        if (level == 0) {
            this.finish();
        } else {
            if (level == 1) {
                parentId = "0";
                titleText.setText("个人专长");
            } else {
                parentId = firstLevelItem.getId();
                titleText.setText(firstLevelItem.getName());
                nextButton.setVisibility(View.GONE);
            }
            level--;

            progressBar.setVisibility(View.VISIBLE);
            new Thread(loadTask).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() handles this key itself; other keys are passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
     
    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
        // Clicks at level 2 change neither the level nor the list; the selection there is read
        // later from the adapter.
        if (level != 2) {
            if (level == 0) {
                firstLevelItem = (SkillNode) items.get(arg2);
            } else {
                secondLevelItem = (SkillNode) items.get(arg2);
                nextButton.setVisibility(View.VISIBLE);
            }
            level++;
            // parentId takes the clicked node's id, so the reload lists that node's children. For
            // example, clicking row 3 at level 0 stores that node in firstLevelItem and loads its
            // children at level 1.
            parentId = ((SkillNode) items.get(arg2)).getId();
            titleText.setText(((SkillNode) items.get(arg2)).getName());

            progressBar.setVisibility(View.VISIBLE);
            new Thread(loadTask).start();
        }
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.leftBtn:
            back();
            break;
        case R.id.nextBtn:
            // 遍历选中状态，取出所有被选中的元素
            List data = null;
            // selectedPositions is keyed by row position, and a non-null value at position i marks
            // row i as selected. Rows are therefore collected in list order.
            HashMap checks = listAdapter.selectedPositions;
            int size = listAdapter.getCount();

            if (size > 0) {
                data = new ArrayList<SkillNode>();
                for (int i = 0; i < size; i++) {
                    if (checks.get(i) != null) {
                        data.add(listAdapter.getItemAt(i));
                    }
                }
            }

            // data stays null when the adapter has no rows and is empty when none is marked. Both
            // cases show the toast and skip the submit.
            if (data == null || data.size() <= 0) {
                Toast.makeText(context, "哇哦，您还没有选择呢~", Toast.LENGTH_SHORT).show();
                return;
            }

            // 转化为json数据格式，以便接口调用
            selectedIds = SkillNode.toJson(data);

            progressBar.setVisibility(View.VISIBLE);
            new Thread(submitTask).start();
            break;
        }
    }

}
