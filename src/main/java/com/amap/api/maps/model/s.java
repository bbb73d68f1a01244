/*
 * Wraps a polyline delegate of type com.amap.api.mapcore.f in a final field and forwards each call
 * to it. Any RemoteException is turned into a new y, so no method declares a checked exception.
 * Getters read through delegate methods whose letters differ from the setters', so each pair must
 * be matched by reading the code. Equality and hashing also come from the delegate.
 */
package com.amap.api.maps.model;

import android.os.RemoteException;

import java.util.List;

public class s {
    private final com.amap.api.mapcore.f a;

    public s(com.amap.api.mapcore.f polyline) {
        a = polyline;
    }

    /**
     * 移除地图上的折线。
     */
    public void a() {
        try {
            a.e();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回折线的唯一标识
     * 
     * @return 折线的唯一标识
     */
    public String b() {
        try {
            return a.f();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置折线的顶点。
     * 
     * @param points
     *            折线的顶点
     */
    public void a(List points) {
        // Accepts a raw List and passes it through unchanged; no element type is checked here.
        try {
            a.a(points);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回折线的顶点
     * 
     * @return 返回折线的顶点
     */
    public List c() {
        try {
            return a.d();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置折线的宽度。
     * 
     * @param width
     *            折线的宽度
     */
    public void a(float width) {
        // Overloads resolve by static type: a(5f) sets the width here, a(5) binds to the int color
        // setter, and a(true) to visibility.
        try {
            a.a(width);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回折线的宽度。
     * 
     * @return 折线的宽度.
     */
    public float d() {
        try {
            return a.a();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置折线颜色
     * 
     * @param color
     *            将颜色变量传入进行设置颜色
     */
    public void a(int color) {
        try {
            a.a(color);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回折线的颜色。
     * 
     * @return 折线颜色
     */
    public int e() {
        try {
            return a.b();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置Z轴数值。
     */
    public void b(int zIndex) {
        // b(2) reaches this int overload for the z index, while b(2f) binds to the transparency
        // setter b(float).
        try {
            a.b(zIndex);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回折线的Z轴数值
     * 
     * @return 返回Z轴数值
     */
    public int f() {
        try {
            return a.c();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置折线的透明度
     * 
     * @param transparency
     *            折线的透明度
     */
    public void b(float transparency) {
        try {
            a.b(transparency);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回折线的透明度
     * 
     * @return 折线的透明度
     */
    public float g() {
        try {
            return a.g();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置折线的可见性
     * 
     * @param visible
     *            折线可见性
     */
    public void a(boolean visible) {
        try {
            a.a(visible);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取折线的可见性
     * 
     * @return 折线可见
     */
    public boolean h() {
        try {
            return a.h();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-s argument returns false before any delegate call.
        if (!(o instanceof s))
          return false;
        try {
            // Equality is decided by the delegate's a method given the other wrapper's delegate.
            return a.a(((s) o).a);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            // The hash comes from the delegate's i method and must stay consistent with the a
            // comparison used by equals.
            return a.i();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }
}
