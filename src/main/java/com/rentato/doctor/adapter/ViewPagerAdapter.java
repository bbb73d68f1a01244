/*
 * Pages through a fixed list of prepared views, adding each one to the pager and removing it as
 * the pager asks. When the last page is instantiated, its start button gets a
 * FirstInClickListener, and goHome broadcasts a custom action. No state is saved across
 * recreation.
 */
package com.rentato.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.rentato.doctor.R;

import java.util.List;

import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * ViewPager的适配器
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Elements must be View instances, and the same objects serve as the page keys.
     */
    private List pages;
    Context context;
    PrefsHelper libHelper;

    public ViewPagerAdapter(List pages, Context context) {
        this.pages = pages;
        this.context = context;
        this.libHelper = PrefsHelper.getDefault(this.context);
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are keyed by the view itself, matching what instantiateItem returns.
        return view == obj;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) pages.get(position));
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) pages.get(position), 0);
        // Only the last page, such as index 2 of three pages, wires the button. The button is
        // found through the pager, which now contains the page just added.
        if (position == pages.size() - 1) {
            View currentView = (View) view;
            Button startBtn = (Button) currentView.findViewById(R.id.startBtn);
            startBtn.setOnClickListener(new FirstInClickListener(this));
        }
        return pages.get(position);
    }

    final void goHome() {
        Intent intent = new Intent();
        // The custom action is sent as a broadcast, so any receiver registered for it decides what
        // happens next.
        intent.setAction("android.intent.action.gohome");
        context.sendBroadcast(intent);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager restores nothing.
        return null;
    }

}
