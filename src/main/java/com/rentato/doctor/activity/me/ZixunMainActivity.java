/*
 * Industry news screen: a ViewPager with three fragment pages under a sliding tab strip. onCreate
 * shows the title progress bar and attaches the pager to an adapter that reads titles and caches
 * fragments in this activity's fields. It then binds the tab strip to the pager and styles the
 * strip. The progress bar stays visible until onIndexSelected runs.
 */
package com.rentato.doctor.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.fragment.Zx1OfficialFragment;
import com.rentato.doctor.fragment.Zx2OriginalityFragment;
import com.rentato.doctor.fragment.Zx3MedicalFragment;
import com.rentato.doctor.widget.slidingtab.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class ZixunMainActivity extends FragmentActivity implements
        OnClickListener, IndexCallback {
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics metrics;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_me_zixun);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);
        progressBar = (ProgressBar) findViewById(R.id.titleProbar);
        progressBar.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.titleTxt)).setText("行业资讯");
        findViewById(R.id.leftBtn).setOnClickListener(this);

        disableMenuKey();

        metrics = getResources().getDisplayMetrics();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // The adapter is set first because the tab strip takes its tab titles from the pager's
        // adapter.
        pager.setAdapter(new ZixunMainActivity$MyPagerAdapter(this, getSupportFragmentManager()));
        tabStrip.setViewPager(pager);
        configureTabs();
    }

    // tab strip appearance: sizes and highlight colour
    private void configureTabs() {
        tabStrip.setShouldExpand(true);
        // A divider colour of 0 is fully transparent ARGB.
        tabStrip.setDividerColor(0);
        // Sizes convert through the display metrics and are truncated by the casts. At density 3.0
        // the 1 dp underline is 3 px and the 4 dp indicator is 12 px, and 16 sp at scaledDensity
        // 3.0 is 48 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, metrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        tabStrip.setIndicatorColor(Color.parseColor("#4CA43E"));
        tabStrip.setSelectedTextColor(Color.parseColor("#4CA43E"));
        tabStrip.setTabBackground(0);
    }

    private void disableMenuKey() {
        try {
            // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to
            // false. If the field cannot be found or set, the exception is printed and onCreate
            // carries on.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
        }
    }

    /**
     * This order sets the tab order and must match the adapter's cases 0 to 2.
     */
    final String[] titles = {"医邻活动", "原创投稿", "医学人文"};
    /**
     * Created lazily by the adapter and kept here so that each page reuses one instance.
     */
    Zx1OfficialFragment officialFragment;
    Zx2OriginalityFragment originalityFragment;
    Zx3MedicalFragment medicalFragment;

    @Override
    public void onIndexSelected(int index) {
        // Only hides the progress bar; the index itself is ignored.
        progressBar.setVisibility(View.GONE);
    }

}
