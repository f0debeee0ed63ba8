/*
 * Launches extensions of type "JS" through the `JSIInterface` service. `launch` first sends an
 * event for the script named by javaScriptId and jsPath. When that succeeds, it calls the script
 * with a one-element array describing the caller's method and params. The script's result is
 * turned into a fastjson JSONObject and handed to `apiCallback` on the thread pool. A failure in
 * either step goes to `onException` with the script's code and message. A missing service, or an
 * exception thrown while setting up, reports code "-1".
 */
package com.alibaba.taurus.web.core.jsi

import android.content.Context

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.extension.dynamic.launcher.ExtensionLauncher
import com.alibaba.taurus.extension.dynamic.model.ContextParam
import com.alibaba.taurus.lightapp.api.JSIInterface
import com.alibaba.taurus.lightapp.api.utils.JSICallback
import com.alibaba.taurus.web.model.WebLogger

@RegisterPlugin("taurus_jsi_extension_launcher")
open class JSIExtensionLauncher : ExtensionLauncher {
    private val TAG = "JSIExtensionLauncher"

    /**
     * Exact, case-sensitive match, so "js" or "Js" is not launched.
     */
    override fun canLaunch(extensionType: String): Boolean {
        return "JS" == extensionType
    }

    override fun launch(
        context: Context,
        launchParams: Map<String, String>,
        param: ContextParam?,
        apiCallback: ApiCallback<JSONObject?>?
    ) {
        try {
            val jsiService = BundlePlatform.getService(JSIInterface::class.java)
            // Missing keys become empty strings, which are still passed to the JSI service.
            var javaScriptId = launchParams?.get(SettingKey.JAVA_SCRIPT_ID) ?: ""
            var jsPath = launchParams?.get(SettingKey.JS_PATH) ?: ""
            if (jsiService != null) {
                var echo = JSONArray()
                var innParams = JSONObject()
                // The script receives [{"from": methodName, "params": params}]. The params are
                // serialised and re-parsed so that whatever type they had arrives as a fastjson
                // JSONObject.
                innParams.put("from", param?.methodName)
                innParams.put("params", JSON.parseObject(JSON.toJSONString(param?.params)))
                echo.add(innParams)
                BundlePlatform.getService(JSIInterface::class.java)?.let { jsiInterface ->
                    jsiInterface.sendEvent(javaScriptId, jsPath, object : JSICallback<Void?> {
                        // `callNative` runs only after `sendEvent` reports success, so a failed
                        // send never reaches the script.
                        override fun onSuccess(result: Void?) {
                            // Once the script is loaded, pass the echo payload to it
                            jsiInterface.callNative(javaScriptId, echo, object : JSICallback<Any> {
                                override fun onSuccess(reuslt: Any?) {
                                    // Posting to the thread pool means `apiCallback` is called
                                    // there rather than on the thread that delivers the JSI
                                    // callback.
                                    ThreadPool.getInstance().post(object : Runnable {
                                        override fun run() {
                                            try {
                                                // The result is turned into a string and parsed. Any
                                                // text that does not parse as a JSON object goes to
                                                // `onException` with code "-1".
                                                var json = JSONObject.parseObject("${reuslt}")
                                                apiCallback?.onSuccess(json)
                                            } catch (parseException: Exception) {
                                                apiCallback?.onException(
                                                    "-1",
                                                    "data parse error"
                                                )
                                                WebLogger.verbose(
                                                    TAG,
                                                    "data parse error: " + parseException.message
                                                )
                                            }
                                        }
                                    })
                                }

                                override fun onError(code: String?, message: String?) {
                                    WebLogger.verbose(TAG, "data parse error: " + message)
                                    ThreadPool.getInstance().post(object : Runnable {
                                        override fun run() {
                                            apiCallback?.onException(code, message)
                                        }
                                    })
                                }
                            })
                        }

                        override fun onError(code: String?, message: String?) {
                            WebLogger.verbose(TAG, "data parse error: " + message)
                            // Errors from `sendEvent` reach `apiCallback` with the JSI code and
                            // message unchanged, and also on the thread pool.
                            ThreadPool.getInstance().post(object : Runnable {
                                override fun run() {
                                    apiCallback?.onException(code, message)
                                }
                            })
                        }
                    })
                }
            } else {
                WebLogger.verbose(TAG, "jsiService is null")
                apiCallback?.onException("-1", "jsiService is null!")
            }
        } catch (e: Exception) {
            WebLogger.verbose(TAG, "launch jsi extension failed: " + e.message)
            apiCallback?.onException("-1", "launch jsi extension failed!")
        }
    }

    /**
     * Keys looked up in launchParams to find the script to load.
     */
    interface SettingKey {
        companion object {
            const val JAVA_SCRIPT_ID = "javaScriptId"

            const val JS_PATH = "jsPath"
        }
    }
}
