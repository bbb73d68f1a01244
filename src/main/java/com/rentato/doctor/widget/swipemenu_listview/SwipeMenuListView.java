/*
 * A ListView that, once a SwipeMenuCreator is set, wraps its adapter in SwipeMenuAdapter and
 * follows touches with a small state machine. On down, the row under the finger becomes the
 * touched row. The first move past the touch slop decides between a vertical list scroll and a
 * sideways swipe. While the swipe lasts, the row's offset follows the finger. On up or cancel the
 * row settles open or closed, and at most one row is tracked as open. The list's own handling is
 * cancelled whenever it takes the gesture, so no click fires.
 */
package com.rentato.doctor.widget.swipemenu_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show a menu of buttons made by a SwipeMenuCreator. Without a
 * creator it is a plain ListView. One row is open at a time: a touch on another row closes it.
 */
public class SwipeMenuListView extends ListView {
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    /** A touch that only closed the open row, ignored until the finger lifts. */
    private static final int TOUCH_CLOSE = 3;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener itemClickListener;
    private SwipeMenuStateListener stateListener;

    private final int touchSlop;
    private int touchState = TOUCH_NONE;
    private float downX;
    private float downY;
    /**
     * The touched row's offset when the swipe began; the finger's movement is added to it.
     */
    private int startOffset;
    /**
     * The row under the finger at the last down, or null when the touch landed outside a row.
     */
    private SwipeMenuLayout touchView;
    /**
     * The row left open by the last swipe, or null.
     */
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSwipeListener(SwipeMenuStateListener listener) {
        this.stateListener = listener;
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The rows of any earlier adapter are gone, so no row counts as open.
        openView = null;
        // The creator must be set before setAdapter; otherwise the adapter is not wrapped and no
        // row can swipe.
        super.setAdapter(menuCreator == null || adapter == null ? adapter
                : new SwipeMenuAdapter(adapter, this));
    }

    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        boolean keepOpen = itemClickListener != null
                && itemClickListener.onMenuItemClick(layout.position, menu, index);
        // The menu closes when no listener is set or when the listener returns false.
        if (!keepOpen) {
            layout.close();
            openView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                // pointToPosition returns -1 off the rows; getChildAt then gets an index out of
                // range and returns null, so touchView is null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY)
                        - getFirstVisiblePosition());
                touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // A touch anywhere outside the open row closes it and takes the whole gesture, so
                // that gesture neither scrolls nor clicks.
                if (openView != null && openView != touchView) {
                    openView.close();
                    openView = null;
                    touchState = TOUCH_CLOSE;
                    // Intercepting sends the rest of the gesture to onTouchEvent, where
                    // TOUCH_CLOSE swallows it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_SWIPE) {
                    // With startOffset 0, downX 500 and the finger at 380, the offset becomes 120.
                    // setOffset keeps it within the menu's width.
                    touchView.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                } else if (touchState == TOUCH_CLOSE || startSwipe(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWIPE) {
                    touchView.settle();
                    // Only a row left open after settling counts as open; a swipe that closed the
                    // row clears openView.
                    openView = touchView.isOpen() ? touchView : null;
                    if (stateListener != null) {
                        stateListener.onSwipeEnd(touchView.position);
                    }
                }
                if (touchState == TOUCH_SWIPE || touchState == TOUCH_CLOSE) {
                    touchState = TOUCH_NONE;
                    // Cancels the list's pending press, so the end of a swipe or close gesture is
                    // not taken as a click on the row.
                    cancelListTouch(ev);
                    return true;
                }
                break;
            default:
                // Other events of a closing gesture, such as the down that the list passes on
                // after intercepting, are swallowed.
                if (touchState == TOUCH_CLOSE) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A move wider than the slop and mostly sideways, on a row, starts a swipe of that row.
     */
    private boolean startSwipe(MotionEvent ev) {
        // Decides once per gesture: after it leaves TOUCH_NONE no later move is checked, and there
        // is nothing to swipe without a row.
        if (touchState != TOUCH_NONE || touchView == null) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // With a slop of 16, dx 20 and dy 10 start a swipe, and dx 10 and dy 20 start a scroll. A
        // drag to the right also counts as a swipe, but a closed row stays at offset 0.
        if (dy > touchSlop && dy > dx) {
            touchState = TOUCH_SCROLL;
        } else if (dx > touchSlop) {
            touchState = TOUCH_SWIPE;
            startOffset = touchView.getOffset();
            // Measures from here, so the row does not jump by the slop distance already moved.
            downX = ev.getX();
            if (stateListener != null) {
                stateListener.onSwipeStart(touchView.position);
            }
            cancelListTouch(ev);
            return true;
        }
        return false;
    }

    /**
     * Ends the list's own handling of the gesture (press state, pending click) without a click.
     */
    private void cancelListTouch(MotionEvent ev) {
        // Works on a copy, so the caller's event keeps its action.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
