/*
 * Fetches mini-app plugin packages over the IM RPC channel. It stamps the bundleId from flavor
 * config, builds cross-origin headers and sends a PACK request to the getPluginPackage path. The
 * result goes to callback.onSuccess, while an error reaches the callback only when it is a
 * RequestCallback. Both outcomes are traced under "lightapp_get_plugin_package". The source domain
 * is cached in ddDomain between calls. Login token and flavor overrides are re-applied on every
 * call.
 */
package com.alibaba.taurus.lightapp.plugin

import com.alibaba.android.dingtalkbase.rpc.RequestCallback
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadRequest
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadResult
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetResourcePlugin
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.base.listener.OnRpcResponseListener
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.impl.R
import com.selrovel.idl.client.RequestHandler

class TaurusMiniWidgetResourcePluginImpl : MiniWidgetResourcePlugin(), ModuleManifest.Builder {
    /**
     * Source domain for the x-cors-src-domain header. It is kept on the instance, so the config
     * lookup below runs only while it is null or empty.
     */
    private var ddDomain: String? = ""


    override fun build(): Any {
        return asMiniWidgetResourcePlugin()
    }

    override fun getPluginPackage(
            pluginPackageDownloadRequest: MiniAppAriverPluginPackageDownloadRequest?,
            callback: RequestHandler<MiniAppAriverPluginPackageDownloadResult?>?): Boolean {
        LightAppLogger.logWarning("TaurusMiniWidgetResourcePluginImpl", "getPluginPackage")
        // Overwrites the caller's bundleId before the request is marshalled.
        pluginPackageDownloadRequest?.bundleId = FlavorConfigUtils.getStringConfig(R.string.mini_app_bundleId)
        // If IMRpcService is absent, requestRpc is skipped, neither listener method runs, and true
        // is still returned.
        val imRpcService = BundlePlatform.getService(IMRpcService::class.java)
        val headerMap = hashMapOf<String, String>()

        // Precedence: config dd_domain, then a non-empty login token domain, then the flavor
        // domain when the value is still empty or the flavor flag is set. Example: config "a" with
        // an empty token gives "a"; a token of "b" gives "b"; the flag set gives the flavor value.
        if (ddDomain.isNullOrEmpty()) {
            val configService = BundlePlatform.getService(ConfigService::class.java)
            val envConfig = configService?.envConfig
            val json = envConfig?.configJson
            // The value stays null if any link in the config chain is missing.
            ddDomain = if (configService != null && envConfig != null && json != null) {
                json.getString("dd_domain")
            } else {
                null
            }
        }

        // A non-empty token domain replaces the cached value on every call.
        if (LoginManager.getInstance()
                .tokenInfo?.dd_domain.isNullOrEmpty().not()
        ) {
            ddDomain = LoginManager.getInstance().tokenInfo?.dd_domain
        }
        // The flavor flag forces the flavor domain even when a domain was already found.
        if (ddDomain.isNullOrEmpty() ||
                FlavorConfigUtils.getBooleanConfig(R.string.lightapp_src_domain_use_flavor_config, false)
        ) {
            ddDomain = FlavorConfigUtils.getStringConfig(R.string.lightapp_src_domain)
        }
        headerMap["x-cors-dst-domain"] = DinggovAppContext.getApplication().getString(R.string.lightapp_dst_domain)
        headerMap["x-cors-src-domain"] = ddDomain!!
        headerMap["x-cors-dst-appname"] = DinggovAppContext.getApplication().getString(R.string.lightapp_dst_appname)
        imRpcService?.requestRpc(
                RpcRequestCondition.Builder()
                        .setPath("/r/Adaptor/MiniAppExtI/getPluginPackage")
                        .setDataType(RpcDataType.PACK)
                        .setRequestMarshal(pluginPackageDownloadRequest)
                        .setRequestHeaderMap(headerMap)
                        .build(),
                MiniAppAriverPluginPackageDownloadResult::class.java,
                object : OnRpcResponseListener<MiniAppAriverPluginPackageDownloadResult> {
                    // The callback gets the result before the plugins are logged. A failure while
                    // logging is caught, so it cannot block delivery or the trace.
                    override fun onResult(result: MiniAppAriverPluginPackageDownloadResult?) {
                        LightAppLogger.logInfo("TaurusMiniWidgetResourcePluginImpl", "path = onSuccess")
                        callback?.onSuccess(result)
                        try {
                            if (result?.plugins != null && result.plugins
                                    .size > 0
                            ) {
                                for (plugin in result.plugins) {
                                    LightAppLogger.logInfo("TaurusMiniWidgetResourcePluginImpl", "plugin = $plugin")
                                }
                            }
                        } catch (e: Exception) {
                            LightAppLogger.logInfoWithThrowable("TaurusMiniWidgetResourcePluginImpl", "getPluginPackage", e)
                        }

                        TraceUtils.logWarning(
                                "LightApp", "lightapp_get_plugin_package", null)
                    }

                    override fun onError(errorCode: String?) {
                        LightAppLogger.logError("TaurusMiniWidgetResourcePluginImpl", "path = onFailure,$errorCode")
                        // Callbacks that are not RequestCallback get no error notice. errorCode is
                        // used as both the code and the message.
                        if (callback is RequestCallback) {
                            (callback as RequestCallback).onException(errorCode, errorCode, null)
                        }
                        TraceUtils.logEventWithSubType(
                                "LightApp", "lightapp_get_plugin_package", errorCode, errorCode
                        )
                    }
                }
        )
        // Always reports the request as handled; the outcome arrives only through the listener.
        return true
    }

    /**
     * Returns this instance typed as MiniWidgetResourcePlugin, which build returns.
     */
    fun asMiniWidgetResourcePlugin(): MiniWidgetResourcePlugin {
        return this
    }
}
