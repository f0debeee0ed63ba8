package com.alibaba.android.dingtalkbase.interfaces;

import android.app.Application;

/**
 * Base of the cross-module interfaces. A module registers its implementation in InterfaceFactory;
 * without one, callers get the interface class itself, whose hasImpl() is false.
 */
public class BaseInterface {
    private final boolean hasImpl;

    public BaseInterface() {
        this(true);
    }

    public BaseInterface(boolean hasImpl) {
        this.hasImpl = hasImpl;
    }

    public boolean hasImpl() {
        return hasImpl;
    }

    /** Called once when the implementation is registered, with the application when there is one. */
    public void init(Application application) {
    }

    /** Called by the application context once its start work is done. */
    public void onApplicationCreate() {
    }
}
