/*
 * Registers a cached plugin whose message service is always the single shared
 * IMOpenMessageServiceImpl instance.
 */
package com.alibaba.taurus.im.open

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.base.IMOpenService

@RegisterPlugin(value = "taurus_im_open_service_impl", cacheType = PluginCacheType.CACHE)
open class IMOpenServiceImpl : IMOpenService {
    override fun getMessageService(): IMOpenService.IMOpenMessageService {
        return IMOpenMessageServiceImpl.instance
    }
}
