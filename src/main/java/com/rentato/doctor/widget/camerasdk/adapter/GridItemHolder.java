/*
 * Holds one grid cell's thumbnail and selection-mask views, kept in the cell's tag for reuse.
 */
package com.rentato.doctor.widget.camerasdk.adapter;

import android.widget.ImageView;

public final class GridItemHolder {
	final PhotoPickAdapter adapter;

	public GridItemHolder(PhotoPickAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView thumbnail;
	public ImageView maskView;
}
