/*
 * Composes three matrices: baseMatrix fits the drawable into the view with ScaleToFit.CENTER,
 * suppMatrix holds the user's zoom and pan on top, and drawMatrix is their product, set on the
 * ImageView. Touches go to a ScaleGestureDetector and a GestureDetector, whose callbacks change
 * suppMatrix and then call applyMatrix, which first pulls the image back within bounds. A global
 * layout listener rebuilds the base and clears the user transform whenever the view or drawable
 * size changes. Scale is read from suppMatrix alone, so 1.0 means fitted.
 */
package com.rentato.doctor.widget.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the image first fits the view, a pinch zooms it (up to 3 times), a
 * drag moves it within its edges, a double tap zooms in or back out. A single tap and a long
 * press go to the listeners set. While the image is zoomed, the view keeps the drag from a parent
 * pager until the image reaches its left or right edge.
 */
public class ZoomImageAttacher implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * A double tap below this scale zooms to it; a double tap at or above it goes back to 1.0.
     */
    private static final float MID_SCALE = 1.75f;
    /**
     * Upper limit for pinch zoom relative to the fitted size; a double tap tops out at MID_SCALE.
     */
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Maps drawable pixels to the fitted, centred position; changes only when the layout changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan in view coordinates, applied after baseMatrix and reset along with it.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for getValues, reused so nothing is allocated per call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Scratch rect holding the drawable's on-screen bounds after each checkBounds.
     */
    private final RectF displayRect = new RectF();

    private View.OnLongClickListener longClickListener;
    private ViewTapListener viewTapListener;

    /**
     * Sizes from the last fit: onGlobalLayout compares against them, and the drawable ones also
     * give the rect checkBounds maps.
     */
    private int lastViewWidth;
    private int lastViewHeight;
    private int lastDrawableWidth;
    private int lastDrawableHeight;

    public ZoomImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // The first layout pass triggers the initial fit, since all stored sizes start at 0.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * A new view size or a new image (of another size) fits the image to the view again.
     */
    @Override
    public void onGlobalLayout() {
        // A missing drawable counts as 0 by 0, so removing the image also triggers a reset.
        Drawable d = imageView.getDrawable();
        int drawableWidth = d == null ? 0 : d.getIntrinsicWidth();
        int drawableHeight = d == null ? 0 : d.getIntrinsicHeight();
        // Only a real change refits, so repeated layout passes leave the user's zoom alone.
        if (imageView.getWidth() != lastViewWidth || imageView.getHeight() != lastViewHeight
                || drawableWidth != lastDrawableWidth || drawableHeight != lastDrawableHeight) {
            lastViewWidth = imageView.getWidth();
            lastViewHeight = imageView.getHeight();
            lastDrawableWidth = drawableWidth;
            lastDrawableHeight = drawableHeight;
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        // Both matrices are reset, so any zoom or pan is lost on a refit.
        baseMatrix.reset();
        suppMatrix.reset();
        // With no measurable drawable, the base matrix stays the identity.
        if (lastDrawableWidth > 0 && lastDrawableHeight > 0) {
            // Example: a 400x200 image in a 1000x1000 view scales by 2.5 to 1000x500 and is
            // centred with a 250 px top offset.
            baseMatrix.setRectToRect(new RectF(0, 0, lastDrawableWidth, lastDrawableHeight),
                    new RectF(0, 0, lastViewWidth, lastViewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        // Reads only MSCALE_X of the user matrix; every scale posted here is uniform, so the X and
        // Y scales match.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image over the view: centred on an axis where it is smaller than the view, with no
     * gap at its edges where it is larger. Returns whether it touches the view's left or right
     * edge.
     */
    private boolean checkBounds() {
        // Bounds are measured on the combined matrix, since suppMatrix alone does not carry the
        // fitted size.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, lastDrawableWidth, lastDrawableHeight);
        drawMatrix.mapRect(displayRect);
        float dx = 0;
        float dy = 0;
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Example: an image drawn 500 px tall at top 100 in a 1000 px view gets dy = (1000 - 500)
        // / 2 - 100 = 150, which centres it.
        if (displayRect.height() <= height) {
            dy = (height - displayRect.height()) / 2 - displayRect.top;
        } else if (displayRect.top > 0) {
            // Taller than the view but with a gap at the top: it is moved up flush.
            dy = -displayRect.top;
        } else if (displayRect.bottom < height) {
            dy = height - displayRect.bottom;
        }
        if (displayRect.width() <= width) {
            dx = (width - displayRect.width()) / 2 - displayRect.left;
        } else if (displayRect.left > 0) {
            dx = -displayRect.left;
        } else if (displayRect.right < width) {
            dx = width - displayRect.right;
        }
        // The correction goes into suppMatrix, so later gestures start from the corrected
        // position.
        suppMatrix.postTranslate(dx, dy);
        // Uses the corrected edges. An image narrower than the view is centred with left >= 0, so
        // it also counts as at an edge; for example, a 500 px wide image in 1000 px has left 250
        // and returns true.
        return displayRect.left + dx >= 0 || displayRect.right + dx <= width;
    }

    private boolean applyMatrix() {
        // Bounds are fixed first, and drawMatrix is then rebuilt because checkBounds changed
        // suppMatrix after composing it.
        boolean atEdge = checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        return atEdge;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The factor is relative to the current scale: going from 1.75 to 1.0 posts 1.0 / 1.75 ≈
        // 0.571 about the tap point.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        // No clamping here, unlike onScale; the only caller passes 1.0 or MID_SCALE.
        applyMatrix();
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            // Allowing interception means not disallowing it, hence the negation.
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Decided at the start of each touch: at fitted size a parent may take the drag, and when
        // zoomed the image keeps it until onScroll reports an edge.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            allowParentIntercept(getScale() <= 1.0f);
        }
        // Both detectors see every event; the scale detector goes first, so its in-progress state
        // is current when onScroll reads it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Panning is skipped during a pinch, so two-finger moves do not also drag the image.
        if (scaleDetector.isInProgress()) {
            return false;
        }
        // Scroll distances run opposite to the finger's travel, hence the negation.
        suppMatrix.postTranslate(-distanceX, -distanceY);
        // A mostly horizontal drag that leaves the image at its left or right edge hands the
        // following moves back to the parent.
        if (applyMatrix() && Math.abs(distanceX) > Math.abs(distanceY)) {
            allowParentIntercept(true);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        float scale = getScale();
        // Clamps the resulting scale to 1.0 through 3.0. Example: at 2.5, a factor of 1.4 would
        // give 3.5, so it becomes 3.0 / 2.5 = 1.2.
        if (scale * factor > MAX_SCALE) {
            factor = MAX_SCALE / scale;
        } else if (scale * factor < 1.0f) {
            factor = 1.0f / scale;
        }
        // Scales about the pinch focus; applyMatrix then re-centres the image or closes any gaps.
        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        applyMatrix();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A pinch always keeps the gesture from the parent, even at fitted size.
        allowParentIntercept(false);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Below 1.75 this zooms to 1.75 about the tap point; otherwise it goes back to the fitted
        // size.
        zoomTo(getScale() < MID_SCALE ? MID_SCALE : 1.0f, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // GestureDetector calls this only after the double-tap window passes without a second tap.
        if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Reports the ImageView as the long-clicked view.
        if (longClickListener != null) {
            longClickListener.onLongClick(imageView);
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
