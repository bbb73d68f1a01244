/*
 * A single photo in the pick grid: its file path, and a selection flag that starts unselected.
 */
package com.rentato.doctor.widget.camerasdk.adapter;

public class PhotoItem {
	public String path;
	public boolean selected;
	final PhotoPickAdapter adapter;

	public PhotoItem(PhotoPickAdapter adapter) {
		this.adapter = adapter;
		selected = false;
	}
}
