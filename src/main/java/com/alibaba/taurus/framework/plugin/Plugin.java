package com.alibaba.taurus.framework.plugin;

/**
 * A pluggable piece registered with PluginService under the class it provides. get() hands out
 * the provided instance; a plugin may build a new one on each call.
 */
public interface Plugin<T> {

    T get();

    default T getInstance() {
        return get();
    }
}
