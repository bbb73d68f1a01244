/*
 * Single-callback interface that ZoomImageAttacher calls from onSingleTapConfirmed with the view
 * and tap coordinates.
 */
package com.rentato.doctor.widget.zoom;

import android.view.View;

/**
 * Told of a single tap (not the first of a double tap) on a zoomable image, at x, y in the view.
 */
public interface ViewTapListener {

    void onViewTap(View view, float x, float y);
}
