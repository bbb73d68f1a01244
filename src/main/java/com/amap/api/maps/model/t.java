/*
 * Rebuilds a NavigateArrowOptions from a Parcel, reading every value into locals first and only
 * then applying them with setters.
 */
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 辅助类，用于跨进程传输{@link NavigateArrowOptions}对象。
 */
public class t implements Parcelable.Creator {

	public t() {
		super();
	}

	/**
	 * 从给定Parcel中创建NavigateArrowOptions对象
	 */
	@Override
	public Object createFromParcel(Parcel source) {
		return a(source);
	}

	/**
	 * 创建NavigateArrowOptions对象的Array
	 */
	@Override
	public Object[] newArray(int size) {
		return a(size);
	}

	public NavigateArrowOptions a(Parcel source) {
		NavigateArrowOptions options = new NavigateArrowOptions();
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		// readTypedList fills the fresh list, so points starts empty and ends holding exactly the
		// parcelled entries.
		source.readTypedList(points, LatLng.a);
		float width = source.readFloat();
		int color = source.readInt();
		int zIndex = source.readInt();
		float transparency = source.readFloat();
		// Only a byte equal to 1 yields true; any other value means false.
		boolean visible = source.readByte() == (byte) 1;
		options.a(points);
		options.a(width);
		options.a(color);
		options.b(zIndex);
		options.b(transparency);
		options.a(visible);
		options.b = source.readString();
		return options;
	}

	public NavigateArrowOptions[] a(int size) {
		return new NavigateArrowOptions[size];
	}
	
}
