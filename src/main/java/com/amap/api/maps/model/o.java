package com.amap.api.maps.model;

import android.os.RemoteException;

import java.util.ArrayList;

/**
 * 覆盖物的属性类。
 */

public final class o {
    /**
     * Not final; every call forwards here. Most calls rewrap RemoteException in unchecked y, but
     * j, p, r, a(Object), o and a(int, int) call straight through and let any exception pass
     * unchanged.
     */
    private com.amap.api.mapcore.e_2 a;

    public o(com.amap.api.mapcore.e_2 markerDelegate) {
        a = markerDelegate;
    }

    /**
     * 设置动画播放时间
     * 
     * @param period 动画播放时间
     */
    public void a(int period) {
        // a(5) sets this period, a(5f) the rotation, a(5, 5) a pixel offset and a(5f, 5f) the
        // anchor; the overload is chosen by argument type.
        try {
            a.a(period);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取动画播放时间
     * 
     * @return 动画播放时间
     */
    public int a() {
        try {
            return a.u();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置多个图标显示
     * 
     * @param icons 图标列表
     */
    public void a(ArrayList icons) {
        try {
            a.a(icons);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取多个图标显示
     * 
     * @return 图标列表
     */
    public ArrayList b() {
        try {
            return a.v();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * marker移除方法。
     * <ul>
     * <li><b>需要说明的是remove后请不要进行该覆盖物的其它操作。</b></li>
     * </ul>
     */
    public void c() {
    	// Unlike the other calls, every Throwable here, a null delegate's NullPointerException
    	// included, is only printed, so remove never throws.
    	try {
			a.a();
		} catch (Throwable t) {
			t.printStackTrace();
		}
    }
    
    /**
     * marker回收方法。
     * <ul>
     * <li><b>需要说明的是recycle后请不要进行该覆盖物的其它操作。</b></li>
     * </ul>
     */
    public void d() {
    	// A null delegate is skipped and any other failure is only printed, so recycle never
    	// throws.
    	try {
			if(a!=null)
			a.o();
		} catch (Throwable t) {
			t.printStackTrace();
		}
    }

    /**
     * 返回 Marker 的 ID. <br>
     * 
     * 
     * @return 返回 String 类型的ID.
     */
    public String e() {
        try {
            return a.g();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }


    /**
     * 设置 marker 是否可见 <br>
     * 
     * @param visible true表示显示,false表示不显示
     */
    public void a(boolean visible) {
        // Boolean setters reach different delegate letters: visible goes to c, draggable to a,
        // flat to b and info window enabled to d.
        try {
            a.c(visible);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * marker是否可见 <br>
     * 
     */
    public boolean f() {
        try {
            return a.s();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置 Marker 的位置点<br>
     * 
     * @param position
     *            {@link LatLng}
     */
    public void a(LatLng position) {
        try {
            a.a(position);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }


    /**
     * 获取Marker位置点<br>
     * 
     * @return 返回位置点对象
     */
    public LatLng g() {
        try {
            return a.d();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }


    /**
     * 设置 Marker 的标题 <br>
     * 
     */
    public void a(String title) {
        try {
            a.a(title);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 返回 Marker 的标题<br>
     * 
     */
    public String h() {
        try {
            return a.h();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置 Marker 描述信息.
     * 
     */
    public void b(String snippet) {
        try {
            a.b(snippet);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 获取 Marker 描述信息.<br>
     * 
     * @return 描述信息
     */
    public String i() {
        try {
            return a.i();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置 Marker的icon图标.<br>
     * 
     * @param bitmapDescriptor {@link BitmapDescriptor}
     */
    public void a(BitmapDescriptor bitmapDescriptor) {
        // A null descriptor is ignored and the current icon is kept.
        if (bitmapDescriptor != null){
            try {
                a.a(bitmapDescriptor);
            }catch (RemoteException e) {
                throw new y(e);
            }
        }
    }

    /**
     * 设置锚点占整个图片的横向比例和纵向比例.
     * 
     * @param anchorU
     *            横向比例
     * @param anchorV
     *            纵向比例
     */
    public void a(float anchorU, float anchorV) {
        try {
            a.a(anchorU,anchorV);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置marker的拖动
     * 
     * @param draggable
     *            true 则marker可以拖动，false 则 marker不可以拖动
     */
    public void b(boolean draggable) {
        try {
            a.a(draggable);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 判断marker是否可以拖动
     * 
     * @return 返回 true 标示可拖动，false 不可拖动
     */
    public boolean j() {
        return a.j();
    }

    /**
     * 显示InfoWindow
     */
    public void k() {
        try {
            a.k();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 隐藏InfoWindow
     */
    public void l() {
        try {
            a.l();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 判断InfoWindow是否显示
     * 
     * @return 如果显示则返回true，否则返回false
     */
    public boolean m() {
        try {
            return a.m();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 设置marker是否平贴地图
     * 
     * @param flat 是否平贴地图
     */
    public void c(boolean flat) {
        try {
            a.b(flat);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    /**
     * 判断marker是否平贴到地图。
     * 
     * @return true，平贴地图；false
     */
    public boolean n() {
        try {
            return a.n();
        } catch (RemoteException e) {
            throw new y(e);
        }
    }


    @Override
    public boolean equals(Object other) {
        // instanceof gives false for null and other types; otherwise equality is whatever the
        // delegate's a reports for the other delegate.
        try {
            if (!(other instanceof o))
                return false;
            return this.a.a(((o) other).a);
        } catch (RemoteException e) {
            throw new y(e);
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from delegate p, with no RemoteException wrapping.
        return a.p();
    }

	/**
	 * An Integer, Boolean or other boxed value lands here rather than in a(int) or a(boolean),
	 * since Java picks an overload without unboxing first.
	 */
	public void a(Object object) {
		a.a(object);
	}

	public Object o() {
		return a.r();
	}

	/**
	 * 设置Marker的旋转角度。
	 * @param angle 绕anchor点旋转的角度
	 */
	public void a(float angle) {
		try {
			a.a(angle);
		} catch (RemoteException e) {
			throw new y(e);
		}
	}
	
	/**
	 * 获取点标注的旋转角度
	 * @return 绕anchor点旋转的角度
	 */
	public float p(){
		return a.t();
	}

	/**
	 * 显示到最上层
	 */
	public void q(){
			try {
				a.y();
			} catch (RemoteException e) {
				throw new y(e);
			}
		}

	/**
	 * 设置是否允许弹出InfoWindow
	 * @param enabled 是否允许弹出InfoWindow
	 */
	public void d(boolean enabled){
		try {
			a.d(enabled);
		} catch (RemoteException e) {
			throw new y(e);
		}
	}

	/**
	 * 返回是否允许弹出InfoWindow
	 * @return 是否允许弹出InfoWindow
	 */
	public boolean r(){
		return a.z();
	}

	/**
	 * 设置点标记显示在地图上的像素偏移量。
	 * <p>与{@link #a(float, float)}接口一起可以细粒度的控制marker的显示位置。</p>
	 * @param offsetX x方向的偏移量
	 * @param offsetY y方向的偏移量
	 * @see #a(float, float)
	 */
	public void a(int offsetX, int offsetY) {
		a.a(offsetX, offsetY);
	}
}
