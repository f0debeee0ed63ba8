/*
 * Field extension source plugin. On attach it loads field extensions from the local cache, or
 * clears that cache when the app_config flag "enable_field_extension_local_cache" is false. The
 * flag defaults to true, including when ConfigService is absent. It then listens for
 * CommonAccountMessage: type 1 starts an async server injection, type 3 clears the cache, and
 * other types are ignored.
 */
package com.alibaba.taurus.extension.dynamic.core.field

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.Message
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.account.CommonAccountMessage
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.extension.dynamic.core.DynamicExtensionLogger
import com.alibaba.taurus.extension.dynamic.source.ExtensionInjector
import com.alibaba.taurus.extension.dynamic.source.TaurusExtensionSource

@RegisterPlugin("taurus_field_extension_source")
open class FieldExtensionSource : TaurusExtensionSource {

    companion object {
        private const val LOCAL_CACHE_CONFIG_KEY = "enable_field_extension_local_cache"
        private const val TAG = "FieldExtensionSource"
    }

    override fun attachInjector(injector: ExtensionInjector) {
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        val enableLocalCache = configService?.getBooleanConfigOrDefault("app_config", LOCAL_CACHE_CONFIG_KEY, true) ?: true
        if (enableLocalCache) {
            FieldCacheManager.injectFromCache()
        } else {
            DynamicExtensionLogger.logInfo(TAG, "clear local field extension cache!")
            FieldCacheManager.clearCache()
        }
        // Unregisters before registering, so repeated attach calls leave a single registration of
        // this receiver.
        BundlePlatform.unregisterReceiver(CommonAccountMessage::class.java, loginMsgReceiver)
        BundlePlatform.registerReceiver(CommonAccountMessage::class.java, loginMsgReceiver)
    }

    private val loginMsgReceiver = object : MessageReceiver<CommonAccountMessage> {
        override fun onMessage(message: CommonAccountMessage?) {
            handleLoginMessage(message as CommonAccountMessage?)
        }

        fun handleLoginMessage(message: CommonAccountMessage?) {
            // Null messages are ignored.
            if (message == null) {
                return
            }
            if (message.type == 1) {
                FieldCacheManager.injectByServerAsync()
            } else if (message.type == 3) {
                FieldCacheManager.clearCache()
            }
        }
    }
}
