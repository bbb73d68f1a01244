/*
 * Shows a four-page swipeable introduction with a row of indicator dots, and moves on to the login
 * screen when a go-home broadcast arrives. onCreate builds the pages before the dots because
 * initDots sizes its dot array from pageViews. The ViewPager reports page changes back to this
 * activity. On each change it hides the dots on the last page and moves the single disabled dot to
 * the selected page. currentPage is the shared state that records which dot is disabled. The back
 * key does not close the guide.
 */
package com.rentato.doctor.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentato.doctor.R;
import com.rentato.doctor.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导页面
 *
 */
public class GuideActivity extends Activity implements OnPageChangeListener {
    // 定义ViewPager对象
    private ViewPager viewPager;
    // 定义ViewPager适配器
    private ViewPagerAdapter pagerAdapter;
    // 定义一个ArrayList来存放View
    private List pageViews;
    // 定义一个ImageView数组对象
    private ImageView[] dotImages;
    // 定义一个LinearLayout对象
    private LinearLayout dotsLayout;

    /**
     * Created and registered in onCreate with this activity, so its onReceive can start
     * LoginActivity and finish the guide.
     */
    private GoHomeReceiver goHomeReceiver;

    /**
     * Index of the dot that is currently disabled; it starts at 0 in initDots and is updated only
     * by setCurrentDot.
     */
    private int currentPage;

    /**
     * Set in onCreate before initPages, which needs it for the inflater and the adapter.
     */
    Context context;


    /**
     * Activity创建方法重写
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide);
        this.context = this;
        // 初始化页面
        initPages();

        initDots();

        goHomeReceiver = new GoHomeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.gohome");
        registerReceiver(goHomeReceiver, filter);

    }

    /**
     * 初始化页面
     */
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(context);
        pageViews = new ArrayList<View>();
        // Each layout is inflated without a parent; the pager adapter takes the views in this
        // order, so page 3 is the last page.
        pageViews.add(inflater.inflate(R.layout.layout_guide1, null));
        pageViews.add(inflater.inflate(R.layout.layout_guide2, null));
        pageViews.add(inflater.inflate(R.layout.layout_guide3, null));
        pageViews.add(inflater.inflate(R.layout.layout_guide4, null));
        pagerAdapter = new ViewPagerAdapter(pageViews, this.context);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 初始化底部圆点
     */
    private void initDots() {
        dotsLayout = (LinearLayout) findViewById(R.id.ll);
        // One dot per page. The dots layout must already hold at least four ImageView children, or
        // getChildAt returns null for the missing ones.
        dotImages = new ImageView[pageViews.size()];

        for (int i = 0; i < pageViews.size(); i++) {

            dotImages[i] = (ImageView) dotsLayout.getChildAt(i);
            dotImages[i].setEnabled(true);

        }

        currentPage = 0;
        // The disabled state marks the current page: all dots start enabled, and then dot 0 is
        // disabled.
        dotImages[currentPage].setEnabled(false);

    }

    /**
     * 设置当前的引导页
     */
    private void setCurrentDot(int position) {
        // Out-of-range positions and reselecting the current page are ignored, so the dot states
        // never change twice for one page.
        if (position < 0 || position > pageViews.size() - 1
                || currentPage == position) {
            return;
        }

        // Disable the new dot before re-enabling the old one. Because the same position is already
        // rejected above, exactly one dot stays disabled.
        dotImages[position].setEnabled(false);
        dotImages[currentPage].setEnabled(true);

        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four pages, position 3 hides the dot row; swiping back to any earlier page shows it
        // again.
        if (pageViews.size() - 1 == (position)) {
            dotsLayout.setVisibility(View.GONE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
        }
        setCurrentDot(position);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here, so the only exit path written in this class is the go-home
        // broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
