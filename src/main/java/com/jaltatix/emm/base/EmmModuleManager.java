/*
 * Keeps one process-wide registry that hands out a device manager and a strategy manager. Callers
 * install each implementation through its setter, and each getter returns whatever was last set,
 * which is null before that.
 */
package com.jaltatix.emm.base;

import com.jaltatix.emm.base.iface.IEmmDeviceManager;
import com.jaltatix.emm.base.iface.IEmmStategyManager;

public class EmmModuleManager {
    public static volatile EmmModuleManager sInstance;

    public IEmmDeviceManager mEmmDeviceManager;
    public IEmmStategyManager mEmmStategyManager;

    /**
     * Double-checked locking: the volatile field lets the unlocked null test see a fully built
     * instance, and the second test under the lock keeps two racing threads from each creating
     * one.
     */
    public static EmmModuleManager getInstance() {
        if (sInstance == null) {
            synchronized (EmmModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new EmmModuleManager();
                }
            }
        }
        return sInstance;
    }

    public IEmmDeviceManager getEmmDeviceManager() {
        return mEmmDeviceManager;
    }

    public IEmmStategyManager getEmmStategyManager() {
        return mEmmStategyManager;
    }

    public void setEmmDeviceManager(IEmmDeviceManager emmDeviceManager) {
        this.mEmmDeviceManager = emmDeviceManager;
    }

    public void setEmmStategyManager(IEmmStategyManager emmStategyManager) {
        this.mEmmStategyManager = emmStategyManager;
    }
}
