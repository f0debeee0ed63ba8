/*
 * Runs a JS engine on its own worker thread and creates plugin contexts that share it.
 * createPluginContext starts the thread if needed, then innerInit, on that thread and under a
 * lock, checks a gray switch and initializes the engine. It then builds one main JS context,
 * seeded with a navigator user agent and the startup params, and initializes the Alipay channel
 * and then the runtime channel. Plugin API calls go through the runtime channel, and dispose tears
 * the channels and engine down on the same thread before stopping the thread.
 */
package com.alibaba.lightapp.runtime.isolate.plugin

import android.content.Context
import android.os.Bundle
import com.alibaba.ariver.kernel.common.utils.BundleUtils
import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginContext
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginIsolate
import com.alibaba.doraemon.Doraemon
import com.alibaba.fastjson.JSONArray
import com.alibaba.jsi.standard.JSContext
import com.alibaba.lightapp.runtime.feature.SwitchManager
import com.alibaba.lightapp.runtime.isolate.jsi.BaseJSIHelper
import com.alibaba.lightapp.runtime.isolate.jsi.JsTimers
import com.alibaba.lightapp.runtime.isolate.jsi.ThreadHelper
import com.alibaba.lightapp.runtime.isolate.plugin.channel.AlipayChannel
import com.alibaba.lightapp.runtime.isolate.plugin.channel.IAlipayChannel
import com.alibaba.lightapp.runtime.isolate.plugin.channel.IJsRuntimeChannel
import com.alibaba.lightapp.runtime.isolate.plugin.channel.RuntimeChannel
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.wukong.WKManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every failure reported through traceAndCallback reaches errorListener with code "-1" and a null
 * first argument, as well as the logger.
 */
class PluginIsolate @JvmOverloads constructor(private val errorListener: IPluginIsolate.ErrorListener? = null) : IPluginIsolate {


    private var mAlipayChannel: IAlipayChannel? = null
    private var mRuntimeChannel: IJsRuntimeChannel? = null
    /**
     * Filled once in init and serialized to JSON by getInjectParams when the main context is
     * created.
     */
    private val mStartupParams = Bundle()
    private var mThreadHelper: ThreadHelper? = null
    private val mJsiHelper = BaseJSIHelper()
    internal var mJsContext: JSContext? = null
    /**
     * This is both the "engine and channels ready" flag and the monitor that serializes innerInit
     * and dispose. It is an instance field, so each isolate has its own flag and lock.
     */
    private val sJSEngineInitialized = AtomicBoolean(false)

    init {
        mStartupParams.putBoolean("enablePolyfillWorker", true)
        mStartupParams.putBoolean("isV8Worker", true)
        mStartupParams.putString("apiMessageChannel", "console")
        mStartupParams.putString("contextType", "multiple")
        mStartupParams.putBoolean("useOptimizedMessageChannelForNativePlugin", true)
    }

    private fun initMainJsContext() {
        // Without an initialized engine no context is built, so innerInit sees a null mJsContext
        // and reports "init main context fail".
        if (!mJsiHelper.hasInitJSEngine()){
            return
        }
        if (mJsContext == null) {
            mJsContext = mJsiHelper.createJsContext("native-context")
            // If createJsContext yields null, mJsContext stays null and no script or timers are
            // set up.
            val context = mJsContext ?: return
            //set inject param
            mJsiHelper.executeScript(context,getInjectParams())

            // Timers are bound to this context and post on the worker thread's handler.
            mJsTimer = JsTimers(mJsContext, mThreadHelper?.handler)
        }else{
            // A disposed context is removed and cleared, so the recursive call takes the creation
            // branch and builds a fresh one.
            if (mJsContext!!.isDisposed){
                mJsiHelper.removeJsContext(mJsContext)
                mJsContext = null
                initMainJsContext()
            }
        }
    }

    /**
     * The thread is created before innerInit because postInJSIThread does nothing while
     * mThreadHelper is null. Each call yields a new PluginContext bound to this isolate, and its
     * own init must succeed before the caller gets it.
     */
    override fun createPluginContext(pluginId: String, callback: Callback<IPluginContext>) {
        if (mThreadHelper == null) {
            val helper = ThreadHelper()
            helper.initWithWorkerThread()
            mThreadHelper = helper
        }
        // If the engine is already initialized, this succeeds at once and only the per-plugin init
        // runs.
        innerInit(object : Callback<Void?> {
            override fun onSuccess(param: Void?) {
                val context = PluginContext(pluginId, this@PluginIsolate)
                context.innerInit( object : Callback<Void?> {
                    override fun onSuccess(param: Void?) {
                        callback.onSuccess(context)
                    }

                    override fun onException(code: String, reason: String) {
                        callback.onException(code, reason)
                    }
                })
            }

            override fun onException(code: String, reason: String) {
                callback.onException(code, reason)
            }
        })
    }

    override fun dispose() {
        // Teardown runs on the worker thread under the same lock as innerInit, so it cannot
        // interleave with a running initialization.
        postInJSIThread(Runnable {

            synchronized(sJSEngineInitialized) {
                try {
                    mAlipayChannel?.dispose()
                    mRuntimeChannel?.dispose()
                    mJsiHelper.dispose()
                    // Clearing the flag lets a later createPluginContext start a new thread and
                    // reinitialize from scratch.
                    sJSEngineInitialized.set(false)
                } catch (e: Exception) {
                    traceAndCallback("dispose exception " + e.message)
                } finally {
                    // Runs in finally, so the thread is stopped even when channel or engine
                    // teardown throws.
                    mThreadHelper?.dispose()
                    mThreadHelper = null
                }
            }

        })
    }

    /**
     * Returns null without posting when no thread helper exists, for example after dispose.
     */
    internal fun postInJSIThread(runnable: Runnable): Unit? {
        return mThreadHelper?.postInJSIThread(runnable)
    }


    private var mJsTimer: JsTimers? = null

    /**
     * Returns null and never invokes callback while the runtime channel has not been built.
     */
    internal fun callApi(pluginId: String, api: String, args: JSONArray?, callback: Callback<Any>?): Unit? {
        return mRuntimeChannel?.callApi(pluginId, api, args, callback)
    }

    private fun getUserAgent(): String{
        val context: Context = Doraemon.getContext()
        var ua = WKManager.getUserAgent(context.applicationContext)
        // Falls back to "Android" when no user agent is available.
        if (ua == null){
            ua = "Android"
        }
        return ua
    }

    private fun getInjectParams(): String{
        val json = BundleUtils.toJSONObject(mStartupParams)
        // Produces "var navigator={userAgent:'<ua>'}; __appxStartupParams={...};", where the
        // object holds the five startup entries set in init.
        return "var navigator={userAgent:'${getUserAgent()}'}; __appxStartupParams=${json.toJSONString()};"
    }

    private fun traceAndCallback(error: String) {
        MiniLogger.tracePI(TAG, error)
        errorListener?.onError(null, "-1", error)
    }


    private fun innerInit(callback: Callback<Void?>? = null) {
        postInJSIThread(Runnable {
            synchronized(sJSEngineInitialized) {
                // The switch is checked on every call and before the ready flag, so turning it off
                // also rejects calls on an isolate that is already initialized.
                if (!SwitchManager.isGrayOpen("ga_6545x_plugin_isolate_android")) {
                    callback?.onException("-1", "gray is off")
                    traceAndCallback("gray is off")
                    return@Runnable
                }
                // Repeat calls after a full success return here without touching the engine or
                // channels.
                if (sJSEngineInitialized.get()) {
                    callback?.onSuccess(null)
                    return@Runnable
                }
                // The engine name includes this instance's hashCode.
                mJsiHelper.initJsEngine(mThreadHelper?.handler!!,"native-engine-${hashCode()}",object: Callback<Void?>{
                    override fun onSuccess(result: Void?) {

                        initMainJsContext()
                        // Channels left over from an earlier attempt are replaced by new ones,
                        // built and initialized again.
                        mAlipayChannel = mJsContext?.let { AlipayChannel(it, mThreadHelper!!, errorListener) }
                        mRuntimeChannel = mJsContext?.let { RuntimeChannel(it, mThreadHelper!!, errorListener) }
                        if (mAlipayChannel != null && mRuntimeChannel != null) {
                            // The order is strict: the runtime channel is initialized only after
                            // the Alipay channel succeeds, and the flag is set only after both
                            // succeed.
                            mAlipayChannel!!.init(object : Callback<Void?> {
                                override fun onSuccess(param: Void?) {
                                    mRuntimeChannel!!.init(object : Callback<Void?> {
                                        override fun onSuccess(param: Void?) {
                                            sJSEngineInitialized.set(true)
                                            callback?.onSuccess(null)
                                        }

                                        override fun onException(code: String, reason: String) {
                                            callback?.onException(code, reason)
                                            traceAndCallback("init appx fail $reason")
                                        }
                                    })
                                }

                                override fun onException(code: String, reason: String) {
                                    callback?.onException(code, reason)
                                    traceAndCallback("init bridge fail $reason")
                                }
                            })
                            // Skips the failure report below, since the nested callbacks report
                            // the outcome.
                            return
                        }
                        callback?.onException("-1","init main context fail")
                        traceAndCallback("init main context fail")
                    }

                    override fun onException(code: String, reason: String) {
                        callback?.onException(code, reason)
                        traceAndCallback("init js engine fail $reason")
                    }
                })
            }
        })
    }




    companion object {
        /**
         * Tag used for MiniLogger traces in traceAndCallback.
         */
        private const val TAG = "PluginIsolate"
        private val APPX_SECURITY_JS_URL = "https://appx/security-patch.min.js"
        private const val CONTEXT_TYPE = "multiple"
    }
}
