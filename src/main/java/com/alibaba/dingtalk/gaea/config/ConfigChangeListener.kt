package com.alibaba.dingtalk.gaea.config

/**
 * ConfigCenter发生配置更新时的回调
 *
 */
public interface ConfigChangeListener {

    /**
     * 远端配置有更新时回调
     *
     * @param module 模块名
     * @param key 键名
     * @param newValue 新值
     */
    fun onConfigChanged(module: String?, key: String?, newValue: String?)
}
