/*
 * Plain holder for one grid cell: a path, returned alike by getPath and getImagePath, and a flag
 * that marks the trailing add cell in place of a picture.
 */
package com.rentato.doctor.widget.camerasdk.example.model;

/**
 * A cell of the picture grid: a picture file, or the trailing "add" cell.
 */
public class ImageItem {
	private String path;
	public boolean addButton = false;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getImagePath() {
		return path;
	}

	public boolean isAddButton() {
		return addButton;
	}

	public void setAddButton(boolean addButton) {
		this.addButton = addButton;
	}
}
