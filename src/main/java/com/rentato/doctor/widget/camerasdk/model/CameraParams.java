/*
 * Plain mutable settings passed between screens through Serializable. Defaults are multi-select,
 * camera shown, up to nine pictures, no crop or filter, an empty selection and preview at index 0.
 */
package com.rentato.doctor.widget.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册参数: how the picker runs and what it returned. Travels between screens as the
 * "extra_camerasdk_parameter" extra.
 */
public class CameraParams implements Serializable {
	/**
	 * A fixed id means that adding or removing fields does not by itself make older serialized
	 * forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	// 是否单选
	private boolean singleMode = false;
	// 是否显示相机
	private boolean showCamera = true;
	// 最大数量
	private int requestNum = 9;
	// 是否裁剪
	private boolean crop = false;
	// 是否使用滤镜
	private boolean filter = false;
	// 选中的图片路径
	private ArrayList<String> selectedImages = new ArrayList<String>();
	// 预览的位置
	private int currentPosition = 0;

	public boolean isSingleMode() {
		return singleMode;
	}

	public void setSingleMode(boolean singleMode) {
		this.singleMode = singleMode;
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	public int getRequestNum() {
		return requestNum;
	}

	public void setRequestNum(int requestNum) {
		this.requestNum = requestNum;
	}

	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	/**
	 * Returns the field itself, not a copy, so callers add and remove paths through it.
	 */
	public ArrayList<String> getSelectedImages() {
		return selectedImages;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Zero-based index into selectedImages at which PreviewActivity opens; no range check is done
	 * here.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
}
