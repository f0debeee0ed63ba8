/*
 * Keeps one plugin context per plugin id and forwards native calls into it. sendEvent must run
 * first: it records the script path and asks the isolate to create the context, and the biz
 * downloader reads that path back through getProperty. callNative then invokes the context's main
 * API and unwraps the reply. dispatchEvent disposes the context and forgets both map entries for
 * that id.
 */
package com.alibaba.taurus.lightapp.jsi

import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginContext
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.lightapp.api.JSIInterface
import com.alibaba.taurus.lightapp.api.utils.JSICallback
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger

internal class JSIServiceImpl : JSIInterface {

    /**
     * Filled only in the creation success callback, so a plugin whose context is still being
     * created is looked up as absent.
     */
    private val pluginContexts: HashMap<String, IPluginContext?> = hashMapOf()
    /**
     * Written before creation starts, so getProperty can return the path before the context
     * exists.
     */
    private val jsPaths: HashMap<String, String> = hashMapOf()
    private val pluginIsolate = LightAppRuntimeReverseInterface.getInterfaceImpl().newPluginIsolate(null)
    private val TAG: String = "JSIServiceImpl"

    override fun sendEvent(pluginId: String, jsPath: String, callback: JSICallback<Void?>?) {
        try {
            // Creation only starts when no context is stored; an existing context is reused and
            // reported as success.
            if (pluginContexts[pluginId] == null) {
                jsPaths[pluginId] = jsPath
                pluginIsolate.createPluginContext(pluginId, object : Callback<IPluginContext> {
                    override fun onSuccess(context: IPluginContext) {
                        pluginContexts[pluginId] = context
                        callback?.onSuccess(null)
                    }

                    override fun onException(errorCode: String, errorMessage: String) {
                        callback?.onError(errorCode, errorMessage)
                        LightAppLogger.logError(TAG,"createPluginContext pluginId ${pluginId} onException reason: ${errorMessage}")
                    }
                })
            } else {
                callback?.onSuccess(null)
                LightAppLogger.logDebug(TAG,"pluginId already create !")
            }
        } catch (e: Exception) {
            // Synchronous failures, including any thrown by createPluginContext itself, reach the
            // callback with code -1.
            callback?.onError("-1",e.message)
            LightAppLogger.logError(TAG,"createPluginContext pluginId ${pluginId} onException: ${e.message}")
        }
    }

    override fun callNative(pluginId: String, array: JSONArray?, callback: JSICallback<Any>?) {
        callApi(pluginId, "main", array, callback)
    }

    private fun callApi(pluginId: String, api: String, array: JSONArray?, callback: JSICallback<Any>?) {
        try {
            if (pluginContexts[pluginId] != null) {
                pluginContexts[pluginId]?.callApi(api, array ?: JSONArray(), object : Callback<Any> {
                    override fun onSuccess(apiResponse: Any) {
                        // The raw reply is parsed as JSON into JSIResponse and only its data
                        // string is handed back, e.g. {"from":"x","data":"ok"} yields "ok".
                        val res = JSONObject.parseObject(apiResponse.toString(), JSIResponse::class.java)
                        callback?.onSuccess(res.data)
                    }

                    override fun onException(errorCode: String, errorMessage: String) {
                        callback?.onError(errorCode, errorMessage)
                        LightAppLogger.logError(TAG,"callApi pluginId ${pluginId} onException reason: ${errorMessage}")
                    }
                })
            } else {
                // Calling before sendEvent has stored a context fails at once with -1.
                callback?.onError("-1","callApi pluginId not create !")
                LightAppLogger.logError(TAG,"callApi pluginId not create id: ${pluginId}")
            }
        } catch (e: Exception) {
            callback?.onError("-1",e.message)
            LightAppLogger.logError(TAG,"callApi pluginId ${pluginId} onException: ${e.message}")
        }
    }

    /**
     * Disposes the context and drops both the context and its path, so a later sendEvent for the
     * same id creates a fresh context.
     */
    override fun dispatchEvent(pluginId: String) {
        try {
            if (pluginContexts[pluginId] != null) {
                pluginContexts[pluginId]?.dispose()
                pluginContexts.remove(pluginId)
                jsPaths.remove(pluginId)
            } else {
                LightAppLogger.logError(TAG,"pluginId already dispose id: ${pluginId}")
            }
        } catch (e: Exception) {
            LightAppLogger.logError(TAG,"dispose pluginId ${pluginId} onException: ${e.message}")
        }
    }

    /**
     * Returns the path saved by sendEvent, or an empty string for an unknown id, which the biz
     * downloader turns into an empty script.
     */
    override fun getProperty(pluginId: String): String {
        return if (jsPaths[pluginId] != null) {
            jsPaths[pluginId]!!
        } else {
            LightAppLogger.logError(TAG,"getJSPath is null id: ${pluginId}")
            ""
        }
    }
}
