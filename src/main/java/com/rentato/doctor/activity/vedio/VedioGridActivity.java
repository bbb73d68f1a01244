/*
 * Video grid screen for one study item passed in the intent, with a tab bar, a grid of videos and
 * a drop-down popup holding three lists. Loading runs on plain threads through the Runnable
 * fields, which all report to the handler backed by GridResultHandler. The id fields, each
 * starting at "0", carry the current selection between these tasks. ShowdialogReceiver, registered
 * only while resumed, turns popup broadcasts into new ids and loads. togglePopup opens the popup
 * and starts loadChildList for the tapped position.
 */
package com.rentato.doctor.activity.vedio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.RadioListAdapter;
import com.rentato.doctor.adapter.VideoGridAdapter;
import com.rentato.doctor.model.MenuItem2;

import java.util.List;

import sun.geoffery.libaray.activity.BaseActivity;

public class VedioGridActivity extends BaseActivity {
    GridView gridView;
    VideoGridAdapter gridAdapter;
    RadioGroup tabGroup;
    HorizontalScrollView tabBar;

    /**
     * studyList must be filled before togglePopup runs, because that method indexes it by the
     * tapped position.
     */
    List studyList, mediaList;
    PopupWindow popupWindow;
    ListView popupList1, popupList2, popupList3;
    RadioListAdapter popupAdapter1, popupAdapter2, popupAdapter3;
    List popupData1, popupData2, popupData3;
    Context context;
    ProgressBar progressBar;

    private MenuItem2 studyBean;
    String stageId = "0";
    String studyId = "0";
    String childId = "0";
    String sortId = "0";
    String gradeId = "0";
    String subjectId = "0";
    String mediaDirJson = "";
    String topMediaJson = "";
    String[] tabTitles;
    int tabBarHeight = 0;
    /**
     * Static and package-visible, so other classes in this package can read it. It is set in
     * onCreate.
     */
    static int screenWidth = 0;
    private static int screenHeight = 0;// 屏幕高度

    private ShowdialogReceiver showDialogReceiver;
    /**
     * Each Runnable is a single instance started on a new Thread for every load, so the same task
     * can be running more than once.
     */
    Runnable loadStudyList = new FetchGridZeroTask(this);
    Runnable loadChildList = new FetchGridTwoTask(this);
    Runnable loadSortList = new FetchGridFourTask(this);
    Runnable loadGradeList = new FetchGridFiveTask(this);
    Runnable loadBySubject = new FetchGridThreeTask(this);
    Runnable loadGridData = new DirListFetcher(this);

    /**
     * Created with the activity on the main thread, so task results are handled on the main
     * looper.
     */
    Handler handler = new Handler(new GridResultHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; setFeatureInt then installs the custom title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_vedio_grid);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        context = this;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("StudyBeanObj")) {
                // The intent must carry StudyBeanObj, because the title below reads studyBean
                // without a check. studyId and stageId both take the item's id.
                studyBean = (MenuItem2) b.getSerializable("StudyBeanObj");
                studyId = studyBean.getId() + "";
                stageId = studyBean.getId() + "";
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        TextView titleText = (TextView) findViewById(R.id.titleTxt);
        titleText.setText(studyBean.getTitle());
        findViewById(R.id.leftBtn).setOnClickListener(this);
        ImageView searchImg = (ImageView) findViewById(R.id.rightBtnImg);
        searchImg.setImageResource(R.drawable.study_search);
        searchImg.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read here before initPopupWindow, which uses screenHeight to size the popup.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        gridView = (GridView) findViewById(R.id.mGrid);
        tabGroup = (RadioGroup) findViewById(R.id.mGroup);
        tabBar = (HorizontalScrollView) findViewById(R.id.tabBar);

        TextView emptyView = new TextView(context);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView.setText("暂时没有相关视频，感谢关注！");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(18);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) (gridView.getParent())).addView(emptyView);
        // Shown whenever the grid's adapter is null or empty, so it is visible until a load fills
        // the grid.
        gridView.setEmptyView(emptyView);

        int[] location = new int[2];
        tabBar.getLocationOnScreen(location);

        progressBar.setVisibility(View.VISIBLE);
        new Thread(loadStudyList).start();

        initPopupWindow();
        gridView.setOnItemClickListener(new CommentPopup2(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialogReceiver = new ShowdialogReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.clickRadio");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver must declare that it is not exported, which limits it to
            // broadcasts from this app.
            registerReceiver(showDialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(showDialogReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so popup list clicks are handled only while this screen is in
        // front.
        unregisterReceiver(showDialogReceiver);
    }

    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_window, null);
        // Height is two fifths of the screen, with the integer division done first: 1920 px gives
        // 1920 / 5 = 384, times 2 = 768 px, and 1922 px also gives 768.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, screenHeight / 5 * 2);
        popupWindow.setFocusable(true);//响应用户点击
        popupWindow.setTouchable(true);//响应菜单内的控件点击 
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setOnTouchListener(new PopupDismissTouchListener(this));
        // Only the three ListViews are looked up here; they get no adapters in this method.
        popupList1 = (ListView) contentView.findViewById(R.id.rbList1);
        popupList2 = (ListView) contentView.findViewById(R.id.rbList2);
        popupList3 = (ListView) contentView.findViewById(R.id.rbList3);
    }

    protected void togglePopup(int position, View v) {
        // A call made while the popup is showing only dismisses it and starts no load.
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        else {
            popupWindow.showAsDropDown(v);
            // position must be within studyList's size. The chosen item's id becomes childId
            // before loadChildList starts on a new thread.
            childId = ((MenuItem2) studyList.get(position)).getId() + "";
            new Thread(loadChildList).start();
        }
    }

    @Override
    public void initView() {
    }

    /**
     * Adds a vertical divider: a spacer tabBarHeight / 4 px tall, then a 2 px gray line twice as tall.
     * With tabBarHeight 40 these are 10 px and 20 px. Below 4, both heights are 0.
     */
    void addTabDivider(RadioGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = tabBarHeight / 4;

        View view = new View(context);
        view.setLayoutParams(new LayoutParams(0, padding));
        layout.addView(view);
        view = new View(context);
        ViewGroup.LayoutParams params = new LayoutParams(2, padding * 2);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#ABABAB"));
        layout.addView(view);
        // Each call appends one divider after the group's current last child.
        group.addView(layout);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                this.finish();
                break;
            case R.id.rightBtnImg:
                // Passes studyId under the parentId extra, which SearchVedioActivity reads when it
                // starts.
                startActivity(new Intent(context, SearchVedioActivity.class).putExtra("parentId",studyId));
                break;

            default:
                break;
        }
    }
}
