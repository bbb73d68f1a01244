/*
 * Builds a CameraPosition step by step: each chainable setter stores one value and returns this,
 * and a() hands the point and the three floats to the CameraPosition constructor in field order a,
 * b, c, d.
 */
package com.amap.api.maps.model;

/**
 * 产生用来配置 {@link CameraPosition} 的增量构建器。
 */
public final class f {

    private LatLng a;
    private float b;
    private float c;
    private float d;

    public f() {

    }

    public f(CameraPosition camera) {

        // Copies camera.b, c, d and e into fields a, b, c and d respectively.
        a(camera.b).c(camera.e).b(camera.d).a(camera.c);
    }

    /**
     * 设置中心点 {@link LatLng}.
     */
    public f a(LatLng point) {
        this.a = point;
        return this;
    }

    /**
     * 设置缩放值.
     */
    public f a(float zoom) {
        this.b = zoom;
        return this;
    }

    /**
     * 设置倾斜角度.
     */
    public f b(float tilt) {
        this.c = tilt;
        return this;
    }

    /**
     * 设置方向（bearing）.
     */
    public f c(float bearing) {
        this.d = bearing;
        return this;
    }

    /**
     * 生成视图对象，即 {@link CameraPosition}.
     */
    public CameraPosition a() {
        com.amap.api.mapcore.a.g.a(a);
        return new CameraPosition(a, b, c, d);
    }
}
