/*
 * With AT_MOST and a huge bound, GridView's measure sums the heights of all rows instead of
 * fitting the parent, so the view is always as tall as its content and has nothing to scroll.
 */
package com.rentato.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the height of all its rows, so it can sit inside a ScrollView or a list row
 * without scrolling on its own.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size that fits in the spec's 30 bits, as AT_MOST: every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width still follows the parent's spec.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
