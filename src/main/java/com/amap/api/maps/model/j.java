/*
 * Wraps a ground overlay delegate of type ci and forwards each property read, write and removal to
 * it. Each forwarding method turns a RemoteException into a new y, so callers face no checked
 * exception. The delegate's setter and getter letters do not line up, so only the code here fixes
 * which pair belongs together. equals and hashCode use the delegate's own Object methods and so
 * need no exception handling.
 */
package com.amap.api.maps.model;

import android.os.RemoteException;

import com.amap.api.mapcore.ci;

/**
 * 地面覆盖物属性类。
 */
public final class j {
    /**
     * Set once in the constructor and never reassigned, although not declared final.
     */
    private ci a;

    public j(ci groundOverlay) {
        a = groundOverlay;
    }
    /**
     * 删除当前的覆盖物.
     */
    public void a() {
        try {
            a.e();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取当前覆盖物的唯一标识.
     *
     * @return String 类型的ID.
     */
    public String b() {
        try {
            return a.f();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置覆盖物在地图上的位置.
     */
    public void a(LatLng latlng) {
        try {
            a.a(latlng);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取当前覆盖物的位置.
     */
    public LatLng c() {
        try {
            return a.a();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置宽度
     *
     * @param width 宽度
     */
    public void a(float width) {
        try {
            a.a(width);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }


    /**
     * 设置覆盖物图片
     */
    public void a(BitmapDescriptor descriptor) {
        try {
            a.a(descriptor);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置覆盖物的锚点.
     */
    public void a(float anchorU, float anchorV) {
        // Two floats pick this overload, while a single float goes to the width setter a(float).
        try {
            a.a(anchorU,anchorV);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回覆盖物的宽度.
     */
    public float d() {
        try {
           return a.b();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回覆盖物的高度.
     *
     * @return 覆盖物的高度
     */
    public float e() {
        try {
            return a.c();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置覆盖物的边界.
     */
    public void a(LatLngBounds latLngBounds) {
        try {
            a.a(latLngBounds);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回覆盖物的地理区域.
     *
     * @return 覆盖物的地理区域
     */
    public LatLngBounds f() {
        try {
            return a.d();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置图片的旋转角度.
     */
    public void b(float bearing) {
        try {
            // The bearing setter forwards to the delegate's c(float), while its getter g() reads
            // a.n().
            a.c(bearing);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回图片的旋转角度.
     */
    public float g() {
        try {
            return a.n();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置图片的透明度.
     */
    public void c(float transparency) {
        try {
            // Transparency is written through the delegate's b(float) and read back in h() through
            // a.g().
            a.b(transparency);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回图片的透明度.
     */
    public float h() {
        try {
            return a.g();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置覆盖物的可见性
     */
    public void a(boolean visible) {
        try {
            a.a(visible);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取覆盖物的可见性
     */
    public boolean i() {
        try {
            return a.h();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置Z轴数值.
     */
    public void d(float zIndex) {
        try {
            // The z value goes to d(float) on the delegate and is read back in j() through a.o().
            a.d(zIndex);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取Z轴数值
     */
    public float j() {
        try {
            return a.o();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof, so null is never equal to a j.
        if (obj instanceof j == false)
            return false;
        // Two wrappers are equal exactly when their delegates are equal by the delegate's equals.
        // That method cannot declare a RemoteException, so no try block is needed.
        return a.equals(((j) obj).a);
    }

    @Override
    public int hashCode() {
        // Uses the delegate's hashCode, so the contract with equals above holds.
        return a.hashCode();
    }
}
