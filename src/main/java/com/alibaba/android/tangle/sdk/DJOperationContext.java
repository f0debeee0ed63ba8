package com.alibaba.android.tangle.sdk;

final public class DJOperationContext {
    /**
     * A default context reports isLocal as false, so it counts as not local.
     */
    public DJOperationContext() {
        // Initialize fields to prevent accidental exposure of uninitialized values.
        isLocal = false;
    }
    public DJOperationContext(boolean isLocal_) {
        isLocal = isLocal_;
    }
    public boolean getIsLocal() {
        return isLocal;
    }
    @Override
    public String toString() {
        return "DJOperationContext{isLocal=" + isLocal + "}";
    }

    /**
     * 是否是本地操作引入的 CO 变更
     */
    public boolean isLocal;

}
