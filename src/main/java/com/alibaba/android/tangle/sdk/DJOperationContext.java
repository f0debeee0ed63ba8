package com.alibaba.android.tangle.sdk;

final public class DJOperationContext {
    /**
     * A default context reports isLocal as false, so it counts as not local.
     */
    public DJOperationContext() {
        // Initialize fields to prevent accidental exposure of uninitialized values.
        local = false;
    }
    public DJOperationContext(boolean isLocal_) {
        local = isLocal_;
    }
    public boolean getIsLocal() {
        return local;
    }
    @Override
    public String toString() {
        return "DJOperationContext{isLocal=" + local + "}";
    }

    /**
     * 是否是本地操作引入的 CO 变更
     */
    public boolean local;

}
