/*
 * Supplies an empty map plugin whose isEmpty is true. isSupported always returns false and
 * createFragment always returns null, so callers get no map fragment from it.
 */
package com.alibaba.android.dingtalk.extension.plugin.map

import android.content.Context
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark

/**
 * 地图插件空实现
 */
open class `MapPlugin$$Impl` : MapPlugin(), RawConfigHolder, EmptyImplMark {

    /**
     * Kept only for getRawConfig; neither map method reads it.
     */
    private var mRawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        mRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = mRawConfig

    override fun isSupported(context: Context): Boolean {
        return false
    }

    override fun createFragment(params: MapFragmentParams): TaurusMapFragment? {
        return null
    }

    override fun isEmpty(): Boolean {
        return true
    }

}
