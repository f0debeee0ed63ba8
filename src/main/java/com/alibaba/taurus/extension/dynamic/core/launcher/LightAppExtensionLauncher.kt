/*
 * Launches extensions whose type is "LightApp" by passing the "schema" launch parameter to
 * WebService.pausePageLegacy, together with a Bundle holding every context parameter as a String
 * extra.
 */
package com.alibaba.taurus.extension.dynamic.core.launcher

import android.content.Context
import android.os.Bundle
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.extension.dynamic.launcher.ExtensionLauncher
import com.alibaba.taurus.extension.dynamic.model.ContextParam
import com.alibaba.taurus.web.service.WebService

@RegisterPlugin("taurus_light_app_extension_launcher")
open class LightAppExtensionLauncher : ExtensionLauncher {

    interface SettingKey {
        companion object {
            const val KEY_SCHEMA = "schema"
        }
    }

    override fun canLaunch(extensionType: String): Boolean {
        return extensionType == "LightApp"
    }

    override fun launch(
        context: Context,
        launchParams: Map<String, String>,
        param: ContextParam?,
        callback: ApiCallback<JSONObject?>?
    ) {
        val webService = BundlePlatform.getService(WebService::class.java)
        // A missing schema becomes the empty string and is still passed on, because no check is
        // made here.
        val schema = launchParams[SettingKey.KEY_SCHEMA] ?: ""
        val bundle = Bundle()
        // When param or its params map is null, the Bundle stays empty.
        param?.params?.let { params ->
            for ((key, value) in params) {
                bundle.putString(key, value)
            }
        }
        // When BundlePlatform returns no WebService, nothing is launched and no error is raised.
        webService?.pausePageLegacy(context, schema, bundle)
    }
}
