/*
 * Plugin with fixed answers: both isEnabled forms return false, while getService, getConfig and
 * getPluginName return null for any arguments.
 */
package com.alibaba.dingtalk.fpconfig.framework;

public class FpSimpleConfig implements IFpConfigPlugin {
    @Override
    public Boolean isEnabled() {
        // Returns a boxed false, so unboxing this result is safe from NullPointerException, unlike
        // the merge strategy's null.
        return false;
    }

    @Override
    public Boolean isEnabled(Object[] args) {
        return false;
    }

    @Override
    public <T> T getService(Class<T> clazz) {
        return null;
    }

    @Override
    public <T> T getService(Class<T> clazz, Object[] args) {
        return null;
    }

    @Override
    public FpConfig getConfig() {
        return null;
    }

    @Override
    public FpConfig getConfig(Object[] args) {
        return null;
    }

    @Override
    public String getPluginName() {
        return null;
    }
}
