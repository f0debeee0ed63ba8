/*
 * Listener whose subclasses implement onConfigUpdated, which takes no value. The inherited
 * three-argument callback does nothing in release mode and throws a RuntimeException in any other
 * mode.
 */
package com.alibaba.dingtalk.gaea.config

import com.alibaba.doraemon.Doraemon

/**
 * ConfigCenter发生配置更新时的回调类
 * 监听器回调方法
 */
abstract class ConfigChangeListener2 : ConfigChangeListener {

    abstract fun onConfigUpdated(module: String?, key: String?)

    override fun onConfigChanged(module: String?, key: String?, value: String?) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_RELEASE) {
         return
        }
        throw RuntimeException("this method is Deprecated")
    }
}
