/*
 * Rebuilds a MarkerOptions from a Parcel, reading each value in a fixed sequence and passing it to
 * the setter overload that matches its type.
 */
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MarkerOptions 辅助类，用于跨进程传输{@link MarkerOptions} 对象。
 */
public class p implements Parcelable.Creator {

	public p() {
		super();
	}

	/**
	 * 从给定Parcel中创建MarkerOptions对象
	 */
	@Override
	public Object createFromParcel(Parcel source) {
		return a(source);
	}

	/**
	 * 创建MarkerOptions array
	 */
	@Override
	public Object[] newArray(int size) {
		return a(size);
	}

	public MarkerOptions a(Parcel source) {
		MarkerOptions options = new MarkerOptions();
		options.a((LatLng) source.readParcelable(LatLng.class
				.getClassLoader()));
		options.a((BitmapDescriptor) source
				.readParcelable(BitmapDescriptor.class.getClassLoader()));
		options.a(source.readString());
		options.b(source.readString());
		// Java evaluates arguments left to right, so the first float read becomes the first
		// argument; the same holds for the two ints below.
		options.a(source.readFloat(),source.readFloat());
		options.a(source.readInt(), source.readInt());
		// The array length must equal the written length, or Parcel.readBooleanArray throws.
		boolean[] booleans = new boolean[4];
		source.readBooleanArray(booleans);
		options.d(booleans[0]);
		options.c(booleans[1]);
		options.e(booleans[2]);
		options.b(booleans[3]);
		options.b = source.readString();
		options.a(source.readInt());
        options.a(source.readArrayList(BitmapDescriptor.class
                .getClassLoader()));
		return options;
	}

	public MarkerOptions[] a(int size) {
		return new MarkerOptions[size];
	}

}
