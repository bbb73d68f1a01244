package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Stand-in for the support library's SwipeRefreshLayout, which support-v4 r7 does not hold (the
 * newer support libraries are AARs that Maven puts on no class path). Only what MeActivity uses:
 * a ViewGroup holding one child; a downward pull while the child is at its top calls
 * OnRefreshListener.onRefresh; setRefreshing shows or hides a plain progress indicator above the
 * child; setColorScheme is accepted (the plain indicator keeps its own colour).
 */
public class SwipeRefreshLayout extends ViewGroup {

	/** Called when a pull far enough down is released. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final ProgressBar progress;
	private final int touchSlop;
	private final int pullDistance;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean dragging;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setIndeterminate(true);
		progress.setVisibility(View.GONE);
		addView(progress);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Accepted for the callers' sake; the plain indicator is not tinted. */
	public void setColorScheme(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	/** The one content child: the first child that is not the indicator. */
	private View getTarget() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != progress) {
				return child;
			}
		}
		return null;
	}

	private boolean canChildScrollUp() {
		View target = getTarget();
		return target != null && (target.getScrollY() > 0 || target.canScrollVertically(-1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		View target = getTarget();
		if (target != null) {
			target.measure(
					MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
		progress.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View target = getTarget();
		if (target != null) {
			target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
					getPaddingTop() + target.getMeasuredHeight());
		}
		int left = (r - l - progress.getMeasuredWidth()) / 2;
		int top = getPaddingTop() + progress.getMeasuredHeight() / 2;
		progress.layout(left, top, left + progress.getMeasuredWidth(), top + progress.getMeasuredHeight());
		progress.bringToFront();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && !canChildScrollUp() && ev.getY() - downY > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && !canChildScrollUp() && ev.getY() - downY > touchSlop) {
				dragging = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A refresh is decided only on release, and nothing on screen follows the finger
			// during the pull. The support library's widget shows the pull as it goes, with its
			// indicator moving or growing with the drag.
			boolean pulled = dragging && ev.getY() - downY > pullDistance;
			dragging = false;
			if (pulled && !refreshing) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return dragging;
	}
}
