/*
 * Merge strategy whose methods all ignore the plugin list and arguments and return null. Callers
 * must treat a null Boolean or FpConfig as no merged result, since unboxing the Boolean would
 * throw NullPointerException.
 */
package com.alibaba.dingtalk.fpconfig.framework;

import java.util.List;

public class FpConfigSimpleMergeStrategy implements IFpConfigMergeStrategy {
    @Override
    public Boolean mergeBoolean(List<IFpConfigPlugin> plugins) {
        return null;
    }

    @Override
    public Boolean mergeBoolean(List<IFpConfigPlugin> plugins, Object[] args) {
        return null;
    }

    @Override
    public FpConfig mergeConfig(List<IFpConfigPlugin> plugins) {
        return null;
    }

    @Override
    public FpConfig mergeConfig(List<IFpConfigPlugin> plugins, Object[] args) {
        return null;
    }
}
