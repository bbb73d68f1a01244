package com.amap.api.maps.model;

/**
 * 生成 {@link LatLngBounds} 的辅助构建器
 */
public final class l {

    /**
     * Starting at +∞ and −∞ lets the first point's latitude set both; a NaN west longitude marks a
     * builder with no points.
     */
    private double a = Double.POSITIVE_INFINITY; // The southern latitude in
                                                 // degrees.
    private double b = Double.NEGATIVE_INFINITY; // The northern latitude in
                                                 // degrees.
    private double c = Double.NaN; // The western longitude in degrees.
    private double d = Double.NaN; // The eastern longitude in degrees.

    /**
     * 将给定的点添加到生成的边界。
     */
    public l a(LatLng point) {
        a = Math.min(a, point.b);
        b = Math.max(b, point.b);
        double longitude = point.c;
        if (Double.isNaN(c)) {
            c = longitude;
            d = longitude;
        } else if (!a(longitude)) {
            // The point is outside the span: when LatLngBounds.c(c, lon) is smaller than
            // LatLngBounds.d(d, lon) the west edge moves, otherwise, ties included, the east edge.
            if (LatLngBounds.c(c, longitude) < LatLngBounds.d(d, longitude)) {
                c = longitude;
            } else {
                d = longitude;
            }
        }
        return this;
    }

    private boolean a(double longitude) {
        if (c <= d) {
            return (c <= longitude) && (longitude <= d);
        } else {
            // West greater than east means the span wraps past 180°: west 170, east -170 contains
            // 175 and -175 but not 0.
            return (c <= longitude) || (longitude <= d);
        }
    }

    /**
     * 从当前传递了的点生成一个新的边界。必须在调用 {@link #a(LatLng)} 至少一次后，调用才可以成功。
     */
    public LatLngBounds a() {
        // Requires at least one added point.
        com.amap.api.mapcore.a.g.a(!Double.isNaN(c), "no included points");
        // Southwest corner is (south, west), northeast is (north, east).
        return new LatLngBounds(new LatLng(a, c), new LatLng(b, d));
    }
}
