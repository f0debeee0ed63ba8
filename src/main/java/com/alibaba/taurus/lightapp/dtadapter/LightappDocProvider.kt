/*
 * Works as an ARouter provider whose init wires Taurus JS API classes into the light-app and web
 * runtimes and hooks push handling into IM messages. registerPlugins registers the JS API classes
 * with PluginExtensionManager only when no MpaasInitService is present. It also adds instances to
 * the WebService whenever that service exists. initPushMsg attaches an OAHostPush listener for
 * BytesMsgModel either at once or, if IM is not ready, after an "ImInitFinish" local broadcast.
 */
package com.alibaba.taurus.lightapp.dtadapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.lightapp.runtime.PluginExtensionManager
import com.alibaba.lightapp.runtime.module.manager.ModuleConfig
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.BytesMsgModel
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusBizChat
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusBizCspace
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusBizNavigation
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusBizTelephone
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusBizUser
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusBizUtil
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusDeviceBase
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusDeviceGeolocation
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusDeviceNotification
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusInternalChat
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusInternalFacialRecognition
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusInternalLog
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusInternalPermission
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusInternalRequest
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusInternalUser
import com.alibaba.taurus.lightapp.dtadapter.push.OAHostPush
import com.alibaba.taurus.mpaas.service.MpaasInitService
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.taurus.web.service.WebService

class LightappDocProvider : IProvider {
    private val TAG = "LightAppDocProvider"

    /**
     * Plugins are registered before push handling; the two steps share no state.
     */
    override fun init(context: Context?) {
        registerPlugins()
        initPushMsg()
    }


    private fun registerPlugins() {
        // The PluginExtensionManager path runs only when no MpaasInitService is found, and it
        // registers 15 classes, each under its dotted namespace, then sets ModuleConfig to
        // DEFAULT_MODULE. When MpaasInitService exists, none of this runs and the module mode is
        // left unchanged.
        if (BundlePlatform.getService(MpaasInitService::class.java) == null) {
            PluginExtensionManager.register(
                TaurusDeviceNotification::class.java,
                "device.notification"
            )
            PluginExtensionManager.register(TaurusInternalUser::class.java, "internal.user")
            PluginExtensionManager.register(TaurusBizUtil::class.java, "biz.util")
            PluginExtensionManager.register(TaurusBizChat::class.java, "biz.chat")
            PluginExtensionManager.register(TaurusBizUser::class.java, "biz.user")
            PluginExtensionManager.register(TaurusInternalRequest::class.java, "internal.request")
            PluginExtensionManager.register(TaurusBizNavigation::class.java, "biz.navigation")
            PluginExtensionManager.register(TaurusBizCspace::class.java, "biz.cspace")
            PluginExtensionManager.register(TaurusDeviceBase::class.java, "device.base")
            PluginExtensionManager.register(
                TaurusDeviceGeolocation::class.java,
                "device.geolocation"
            )
            PluginExtensionManager.register(TaurusInternalChat::class.java, "internal.chat")
            PluginExtensionManager.register(
                TaurusInternalPermission::class.java,
                "internal.permission"
            )
            PluginExtensionManager.register(TaurusInternalLog::class.java, "internal.log")
            PluginExtensionManager.register(
                TaurusInternalFacialRecognition::class.java,
                "internal.facialRecognition"
            )
            PluginExtensionManager.register(TaurusBizTelephone::class.java, "biz.telephone")
            ModuleConfig.setMode(ModuleConfig.Mode.DEFAULT_MODULE)
        }
        // This path runs whether or not the block above ran. Its 12 fresh instances are all
        // classes registered above except TaurusDeviceNotification, TaurusInternalUser and
        // TaurusInternalFacialRecognition, which are not added to the web service.
        var service = BundlePlatform.getService(WebService::class.java)
        if (service != null) {
            //注册baseService
            var jsApiService: JsApiService = TaurusBizChat()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusBizUser()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusBizUtil()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusInternalRequest()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusDeviceBase()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusDeviceGeolocation()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusInternalChat()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusInternalPermission()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusInternalLog()
            service!!.addJsApiService(jsApiService)

            jsApiService = TaurusBizNavigation()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusBizCspace()
            service!!.addJsApiService(jsApiService)
            jsApiService = TaurusBizTelephone()
            service!!.addJsApiService(jsApiService)
        } else {
            // A missing web service is only logged; the class-based registrations above, if they
            // ran, stay in place.
            GDLogUtil.error(TAG, "doc", "webservice is null!")
        }

    }

    private fun initPushMsg() {
        // With IM available, the listener is attached now; otherwise it is deferred until the
        // "ImInitFinish" local broadcast.
        var imService = BundlePlatform.getService(IMService::class.java)
        if (imService != null) {
            imService.addMessageListener2(BytesMsgModel::class.java, OAHostPush())
        } else {
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(object : BroadcastReceiver(){
                override fun onReceive(context: Context?, intent: Intent?) {
                    //使用完后要反注册
                    var service = BundlePlatform.getService(IMService::class.java)
                    // The service is looked up again at broadcast time; if it is still null, no
                    // listener is added and no further attempt is made.
                    if (service != null) {
                        service.addMessageListener2(BytesMsgModel::class.java, OAHostPush())
                    }
                    // Unregisters on the first broadcast, so the receiver fires once; each init
                    // that finds IM missing registers its own receiver.
                    LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(this)
                }
            }, IntentFilter("ImInitFinish"))
            GDLogUtil.debug(TAG, "channel", "imService not init")
        }

    }
}
