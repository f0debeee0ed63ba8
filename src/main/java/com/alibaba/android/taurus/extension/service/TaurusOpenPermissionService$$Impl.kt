/*
 * Extends TaurusOpenPermissionService with RawConfigHolder: the RawConfig given to setRawConfig is
 * stored unchanged and returned by getRawConfig, which gives null until it has been set.
 */
package com.alibaba.android.taurus.extension.service

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `TaurusOpenPermissionService$$Impl`: TaurusOpenPermissionService(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
