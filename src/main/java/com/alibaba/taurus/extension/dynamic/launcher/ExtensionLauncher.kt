/*
 * Contract for launchers: a caller can ask canLaunch about a type string, and launch receives the
 * context, the extension config, optional context parameters and an optional result callback.
 */
package com.alibaba.taurus.extension.dynamic.launcher

import android.content.Context
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.extension.dynamic.model.ContextParam

interface ExtensionLauncher {
    fun canLaunch(type: String): Boolean

    fun launch(activity: Context, extensionConfig: Map<String, String>, contextParam: ContextParam?, callback: ApiCallback<JSONObject?>?)
}
