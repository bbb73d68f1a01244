/*
 * Rebuilds a CircleOptions from a Parcel by reading its values in a fixed sequence and feeding
 * each into the setter overload that matches its type.
 */
package com.amap.api.maps.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * CircleOptions 辅助类，用于跨进程传输{@link CircleOptions}对象.
 */
public class i implements Parcelable.Creator {

    /**
     * 从给定的Parcel创建CircleOptions对象。
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return a(source);
    }

    /**
     * 创建CircleOptions的Array。
     */
    @Override
    public Object[] newArray(int size) {
        return a(size);
    }

    public CircleOptions a(Parcel source) {
        CircleOptions circleOptions = new CircleOptions();
        // The point comes from a Bundle under the keys lat and lng. The remaining values follow as
        // raw entries, so the read order must match the write order exactly.
        Bundle bundle = source.readBundle();
        LatLng target = new LatLng(bundle.getDouble("lat"),bundle.getDouble("lng"));
        circleOptions.a(target);
        circleOptions.a(source.readDouble());
        circleOptions.a(source.readFloat());
        circleOptions.a(source.readInt());
        circleOptions.b(source.readInt());
        // The int is cast to float so the call binds to b(float), not the b(int) overload used
        // just above.
        circleOptions.b((float) source.readInt());
        circleOptions.a(source.readByte() == 1);
        circleOptions.b = source.readString();
        return circleOptions;
    }

    public CircleOptions[] a(int size) {
        return new CircleOptions[size];
    }

}
