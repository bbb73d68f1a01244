/*
 * Drives pull-to-refresh and load-more from raw touch events on a ListView. The header's layout
 * height is the pull state: onTouchEvent grows it while the first row shows, and on release it
 * either opens at headerContentHeight and calls onRefresh, or collapses to zero. The refreshing
 * and loadingMore flags block repeat triggers until the caller calls stopRefresh or stopLoadMore.
 * Every event still goes on to ListView, so normal scrolling continues.
 */
package com.rentato.doctor.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.R;

/**
 * ListView with pull to refresh and load more. Pulling the first row down opens a header; let go
 * past the header's full height, it stays open and onRefresh is called. With pull load enabled, a
 * footer follows the last row: pulling up at the end of the list or tapping it calls onLoadMore.
 */
public class XListView extends ListView implements View.OnClickListener {
    /** Pull distance per pixel of finger movement, so the header follows with some resistance. */
    private static final float PULL_RATIO = 1.8f;

    private XListViewListener listener;
    /**
     * -1 marks no touch in progress; it is reset on up or cancel and taken again on the first move
     * if no down was recorded.
     */
    private float lastY = -1;

    private LinearLayout headerView;
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;
    /**
     * 60 dp in pixels: both the release threshold for a refresh and the header's height while
     * refreshing.
     */
    private int headerContentHeight;
    /**
     * While true the header keeps its height, and touch moves no longer resize it.
     */
    private boolean refreshing;

    private View footerView;
    private View footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;
    /**
     * Mirrors the footer's visibility; startLoadMore does nothing while it is false.
     */
    private boolean pullLoadEnable;
    private boolean loadingMore;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Example: on a density 2.0 screen this is 120 pixels.
        headerContentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        // The header's own height is what the pull changes; its content keeps a fixed height.
        headerView = new LinearLayout(context);
        headerView.addView(inflater.inflate(R.layout.xlistview_header, headerView, false));
        // Starts at height 0, so the header is hidden until it is pulled.
        headerView.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        // Added with no data and not selectable, so it does not act as a list item.
        addHeaderView(headerView, null, false);

        // Inflated with the list as parent only for its layout params; addFooterView attaches it.
        footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerView.setOnClickListener(this);
        // The footer view stays in the list for good; only its content is hidden, so a later
        // setPullLoadEnable(true) can show it again.
        addFooterView(footerView, null, false);
        // Load more starts off until the caller enables it.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the load-more footer.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // GONE on the content collapses the footer to nothing while it stays in the list.
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        footerView.setClickable(enable);
        // Also resets the hint and hides the spinner; loadingMore is left as it was.
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * Closes the header after a refresh.
     */
    public void stopRefresh() {
        // Does nothing when no refresh is running, so extra calls have no effect.
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(View.GONE);
            // refreshing is cleared first, so setHeaderHeight also puts back the normal hint.
            setHeaderHeight(0);
        }
    }

    /**
     * Puts the footer back to its normal state after a load.
     */
    public void stopLoadMore() {
        // Ignored when no load is running.
        if (loadingMore) {
            loadingMore = false;
            footerProgress.setVisibility(View.GONE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * The time of the last refresh, shown in the header.
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    @Override
    public void onClick(View v) {
        // Tapping the footer loads more; startLoadMore ignores the tap when load more is disabled
        // or already running.
        startLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the delta does not shift as the list moves under the finger.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down was recorded, this move starts the pull with a delta of 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only while not refreshing, with the list at its
                // top, and either already open or being pulled down; once it is open, upward moves
                // shrink it again.
                if (!refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    // Example: a 90 px downward move adds 90 / 1.8 = 50 px to the header height;
                    // setHeaderHeight clamps the result at 0 from below.
                    setHeaderHeight(headerView.getLayoutParams().height + (int) (deltaY / PULL_RATIO));
                    // Keeps the list on its first row while the header grows.
                    setSelection(0);
                } else if (pullLoadEnable && deltaY < 0
                        && getLastVisiblePosition() == getCount() - 1) {
                    // Any upward move while the last position, the footer, is visible triggers a
                    // load; startLoadMore ignores it while one is running.
                    startLoadMore();
                }
                break;
            // Up, cancel and any other action end the pull.
            default:
                lastY = -1;
                // Released past the full header height, the header opens and a refresh starts;
                // otherwise it snaps shut. With 120 px, a header at 130 refreshes and one at 100
                // closes.
                if (!refreshing && headerView.getLayoutParams().height > headerContentHeight) {
                    startRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // Passing every event on keeps ListView's scrolling and item clicks working alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Sets the header's layout height, clamped at 0. While not refreshing, it switches the hint to
     * ready once the height passes the content height, the same test onTouchEvent uses on release.
     */
    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        if (!refreshing) {
            headerHint.setText(height > headerContentHeight ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        // Setting the params again makes the new height take effect in layout.
        headerView.setLayoutParams(lp);
    }

    /**
     * setHeaderHeight runs before refreshing is set, so its hint update happens and is then
     * replaced by the loading hint.
     */
    private void startRefresh() {
        setHeaderHeight(headerContentHeight);
        refreshing = true;
        headerHint.setText(R.string.xlistview_header_hint_loading);
        headerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            // The listener may be null; the header still shows as refreshing until stopRefresh.
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Blocks a second trigger while a load is running, and any load while the footer is
        // hidden.
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        footerHint.setText(R.string.xlistview_header_hint_loading);
        footerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
