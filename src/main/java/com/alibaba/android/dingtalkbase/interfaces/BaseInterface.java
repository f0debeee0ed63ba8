package com.alibaba.android.dingtalkbase.interfaces;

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
}
