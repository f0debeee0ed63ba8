/*
 * Bundles the downloaders, permission service and on/off flag that PluginIsolateEngine.configure
 * installs. Callers chain the with- setters on Builder, each of which returns the same builder,
 * then call build. Every component may be left null, and the engine then keeps whatever it already
 * held.
 */
package com.alibaba.dingtalk.runtimebase.plugin.isolate

import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateBizDownloader
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateDownloader
import com.alibaba.dingtalk.runtimebase.plugin.isolate.permission.IPIPermissionService

/**
 * plugin isolate config
 */
class PluginIsolateConfig private constructor(builder: Builder){

    val downloader = builder.downloader
    val secondaryDownloader = builder.secondaryDownloader
    val bizDownloader = builder.bizDownloader

    val permissionService = builder.permissionService

    /**
     * Unlike the other properties this stays writable after build, so the flag can be changed on
     * an existing config before it is applied.
     */
    var enabled = builder.enabled

    class Builder {

        var downloader: IPluginIsolateDownloader? = null

        var secondaryDownloader: IPluginIsolateDownloader? = null

        var bizDownloader: IPluginIsolateBizDownloader? = null

        var permissionService: IPIPermissionService? = null

        /**
         * Defaults to false, so a config built without withEnabled(true) turns the engine off when
         * applied.
         */
        var enabled: Boolean = false

        fun withDownloader(downloader: IPluginIsolateDownloader?) : Builder {
            this.downloader = downloader
            return this
        }

        fun withSecondaryDownloader(downloader: IPluginIsolateDownloader?) : Builder {
            this.secondaryDownloader = downloader
            return this
        }

        fun withBizDownloader(bizDownloader: IPluginIsolateBizDownloader?) : Builder {
            this.bizDownloader = bizDownloader
            return this
        }

        fun withPermissionService(permissionService: IPIPermissionService?) : Builder {
            this.permissionService = permissionService
            return this
        }

        fun withEnabled(enabled: Boolean) : Builder {
            this.enabled = enabled
            return this
        }

        /**
         * The properties are read from the builder once here, so later builder changes do not
         * reach this config.
         */
        fun build() : PluginIsolateConfig {
            return PluginIsolateConfig(this)
        }
    }
}
