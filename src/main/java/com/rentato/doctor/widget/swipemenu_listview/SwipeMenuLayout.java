/*
 * A FrameLayout holding the row's own view and the menu view. The menu is laid out just past the
 * right edge. setOffset moves both views left together by the same number of pixels, kept within
 * the menu's width, so the menu slides into view. SwipeMenuListView drives the offset while a
 * finger moves, then calls settle.
 */
package com.rentato.doctor.widget.swipemenu_listview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A list row: the adapter's own view, and the menu to its right, out of sight until the row is
 * swiped left by up to the menu's width.
 */
class SwipeMenuLayout extends FrameLayout {
    private View contentView;
    private final SwipeMenuView menuView;
    private int offset;
    /**
     * The adapter position shown now, set by SwipeMenuAdapter on every bind.
     */
    int position;

    SwipeMenuLayout(Context context, View contentView, SwipeMenuView menuView) {
        super(context);
        this.menuView = menuView;
        // Gives the menu view a link back to this layout, for use by the menu view itself.
        menuView.layout = this;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        addView(menuView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // The new view takes the current offset, so swapping views does not change how far the row
        // is open.
        contentView.setTranslationX(-offset);
        // Index 0 keeps the row's own view under the menu in drawing order.
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // The menu is as wide as its buttons need and exactly as tall as the row's view.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row is as tall as its own view; the menu never makes it taller.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        // The menu starts fully off the right edge; only translation brings it into view.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }

    int getOffset() {
        return offset;
    }

    /**
     * Moves the row left by offset pixels, kept between 0 (closed) and the menu's width (open).
     */
    void setOffset(int offset) {
        // For a menu 240 px wide, an offset of 300 becomes 240 and an offset of -20 becomes 0.
        this.offset = Math.max(0, Math.min(offset, menuView.getMeasuredWidth()));
        contentView.setTranslationX(-this.offset);
        menuView.setTranslationX(-this.offset);
    }

    boolean isOpen() {
        return offset > 0;
    }

    /**
     * After a swipe: open if more than half the menu shows, else closed.
     */
    void settle() {
        // For a menu of 240 px, an offset of 130 opens it to 240. An offset of 120 closes it,
        // since 240 is not more than 240.
        setOffset(offset * 2 > menuView.getMeasuredWidth() ? menuView.getMeasuredWidth() : 0);
    }

    void close() {
        setOffset(0);
    }
}
