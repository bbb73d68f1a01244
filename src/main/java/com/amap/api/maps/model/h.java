/*
 * Wraps a circle delegate of type ch_2, held in a final field, so a wrapper forwards to the same
 * object for its whole life. Apart from the type check in equals, each method passes its argument
 * straight to one delegate method and returns the result. Any RemoteException is turned into a new
 * y, so no method needs a throws clause. Getters often call delegate methods whose letters differ
 * from their setters', so match each pair by reading the code. Equality and hashing are also
 * answered by the delegate.
 */
package com.amap.api.maps.model;

import android.os.RemoteException;

import com.amap.api.mapcore.ch_2;

public final class h {
    private final ch_2 a;

    public h(ch_2 circle) {
        a = circle;
    }

    /**
     * 从地图上移除圆
     */
    public void a() {
        try {
            a.e();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取圆的唯一标识
     * 
     * @return 圆的唯一标识
     */
    public String b() {
        try {
            return a.f();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置圆的地理中心点。
     * 
     * @param center 指定的圆中心点
     */
    public void a(LatLng center) {
        try {
            a.a(center);

        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回圆的地理中心点。
     * 
     * @return 圆的地理中心点
     */
    public LatLng c() {
        try {
            return a.b();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置圆的半径。
     * 
     * @param radius 圆的半径
     */
    public void a(double radius) {
        // Overload choice follows the argument's static type: a(100) binds to the int overload
        // that takes a color, so a radius must be passed as a double such as 100.0.
        try {
            a.a(radius);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回圆的半径。
     * 
     * @return 圆的半径
     */
    public double d() {
        try {
            return a.c();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置圆的边框宽度。
     * 
     * @param width 圆的边框宽度
     */
    public void a(float width) {
        // A float literal such as a(2f) lands here, while a(2) picks the int color overload.
        try {
            a.a(width);
        } catch (RemoteException e) {
            throw new y(e);
        }

    }

    /**
     * 返回圆的边框宽度。
     * 
     * @return 圆的边框宽度
     */
    public float e() {
        try {
            return a.d();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置圆的边框颜色。
     * 
     * @param color 圆的边框颜色
     */
    public void a(int color) {
        try {
            a.a(color);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回圆的边框颜色。
     * 
     * @return 边框颜色
     */
    public int f() {
        try {
            return a.n();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置圆的填充颜色。
     * 
     * @param color 圆的填充颜色
     */
    public void b(int color) {
        // b(3) binds to this int overload, while b(3f) reaches the float overload taking zIndex
        // instead.
        try {
            a.b(color);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回圆的填充颜色。
     * 
     * @return 填充颜色
     */
    public int g() {
        try {
            return a.o();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置Z轴数值
     * 
     * @param zIndex z轴数值
     */
    public void b(float zIndex) {
        try {
            a.b(zIndex);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取Z轴数值
     * 
     * @return Z轴数值
     */
    public float h() {
        try {
            return a.g();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置圆的可见性
     * 
     * @param visible 圆是否可见
     */
    public void a(boolean visible) {
        try {
            a.a(visible);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取圆的可见性
     * 
     * @return 圆是否可见
     */
    public boolean i() {
        try {
            return a.h();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-h argument fails instanceof, so the delegate is never asked.
        if (!(o instanceof h))
            return false;
        try {
            // Equality is decided by the delegate's a method applied to the other wrapper's
            // delegate, not by comparing the wrappers themselves.
            return this.a.a(((h) o).a);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            // The hash comes from the delegate's i method, so it must agree with the delegate's a
            // comparison for use in hash-based collections.
            return a.i();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 判断给定点是否在圆区域内
     * 
     * @param point 传入地理坐标点
     * @return 是否在圆区域内
     */
    public boolean b(LatLng point) {
        try {
            return a.b(point);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }
}
