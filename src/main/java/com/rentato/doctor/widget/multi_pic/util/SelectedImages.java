/*
 * State of the picture flow shared by the whole process: the picked items, a MAX limit and a count
 * of loaded thumbnails. ViewPagerActivity changes both under the class lock.
 */
package com.rentato.doctor.widget.multi_pic.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片: the pictures picked for the dynamic being written, shared by its screens.
 */
public class SelectedImages {
	/** 最多可选的图片数 */
	public static final int MAX = 9;
	/**
	 * count measures a run from the front of this list, so removing an item at an index below
	 * count must also lower count.
	 */
	public static List<ImageItem> images = new ArrayList<ImageItem>();
	/** How many of images, from the first, have their thumbnail bitmap loaded. */
	public static int count = 0;
}
