/*
 * Combines the answers of several config plugins into one. Boolean results are ANDed over every
 * plugin that gives a non-null answer. Config results are settled by the first plugin whose config
 * is disabled. Each overload with args passes the args on to the plugin calls unchanged.
 */
package com.alibaba.dingtalk.fpconfig.framework.impl

import com.alibaba.dingtalk.fpconfig.framework.FpConfig
import com.alibaba.dingtalk.fpconfig.framework.IFpConfigMergeStrategy
import com.alibaba.dingtalk.fpconfig.framework.IFpConfigPlugin

class DefaultFpConfigMergeStrategy : IFpConfigMergeStrategy {

    override fun mergeBoolean(plugins: List<IFpConfigPlugin>?): Boolean? {
        var result: Boolean? = null
        if (plugins != null) {
            plugins.forEach { plugin ->
                plugin.isEnabled()?.apply {
                    FpConfigUtil.log("${plugin.getPluginName()}: $this")
                    // The first non-null vote becomes the result and later votes are ANDed into
                    // it. For example, votes null, true, false skip the null, start at true, then
                    // end at false. A null or empty list, or all-null votes, returns null.
                    result = result?.and(this) ?: this
                }
            }
        }
        return result
    }

    override fun mergeBoolean(plugins: List<IFpConfigPlugin>?, args: Array<out Any?>?): Boolean? {
        var result: Boolean? = null
        if (plugins != null) {
            plugins.forEach { plugin ->
                plugin.isEnabled(args)?.apply {
                    FpConfigUtil.log("${plugin.getPluginName()}: $this")
                    result = result?.and(this) ?: this
                }
            }
        }
        return result
    }

    /**
     * Only a disabled config can end the search. If every config is enabled or null, the result is
     * null, because result is assigned only right before returning.
     */
    override fun mergeConfig(plugins: List<IFpConfigPlugin>?): FpConfig? {
        var result: FpConfig? = null
        if (plugins != null) {
            plugins.forEach { plugin ->
                plugin.getConfig()?.let {
                    if (!it.enabled) {
                        FpConfigUtil.log("${plugin.getPluginName()}: ${it.enabled}")
                        result = it
                        // forEach is inline, so this return exits mergeConfig itself and the
                        // remaining plugins are never queried.
                        return result
                    }
                }
            }
        }
        return result
    }

    override fun mergeConfig(plugins: List<IFpConfigPlugin>?, args: Array<out Any?>?): FpConfig? {
        var result: FpConfig? = null
        if (plugins != null) {
            plugins.forEach { plugin ->
                plugin.getConfig(args)?.let {
                    if (!it.enabled) {
                        FpConfigUtil.log("${plugin.getPluginName()}: ${it.enabled}")
                        result = it
                        return result
                    }
                }
            }
        }
        return result
    }
}
