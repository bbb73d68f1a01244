/*
 * Draws a column of index labels (an up arrow, A to Z, and #) evenly spaced over the view's
 * height, and maps touches back to a label with the same division. Touching down or moving picks a
 * label and scrolls the attached ListView through its adapter's SectionIndexer, looking through a
 * header wrapper. setListView must be called first, or touches do nothing.
 */
package com.rentato.doctor.easemob.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 联系人列表右侧的字母索引：按下或滑到某个字母时，列表跳到该字母分组的第一行。
 */
public class Sidebar extends View {
    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Paint paint;
    private ListView listView;

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels with the user's font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 560 px tall view gives 28 slots of 20 px, and label i is drawn with its
        // baseline at 20*(i+1)-5, a quarter slot above the slot's bottom.
        float height = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Uses the same slot height as onDraw, so a touch at y=45 in a 560 px view gives
                // 2, which is B. Small negative y values truncate to 0 and hit the arrow, while y
                // past the bottom gives an index that the check ignores.
                int index = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
                if (index >= 0 && index < LETTERS.length)
                    scrollTo(index == 0 ? null : LETTERS[index]);
                // Down and move events are consumed, so this view keeps receiving the drag.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * letter 为 null 时回到列表顶端，否则跳到该字母分组的第一行；列表里没有这个字母时不动。
     */
    private void scrollTo(String letter) {
        if (listView == null || listView.getAdapter() == null)
            return;
        if (letter == null) {
            listView.setSelection(0);
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (!(adapter instanceof SectionIndexer))
            return;
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        // Searches from the last section, so with duplicate titles the last match wins. Sections
        // are compared with equals, so only a section object equal to the label string matches.
        for (int i = sections.length - 1; i >= 0; i--) {
            if (letter.equals(sections[i])) {
                listView.setSelection(indexer.getPositionForSection(i));
                return;
            }
        }
    }
}
