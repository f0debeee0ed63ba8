/*
 * Drives one named JSI JavaScript engine: it creates or reuses the engine, enters an EngineScope
 * on it, creates contexts, runs scripts in them and disposes the engine at the end. Init, script
 * runs and dispose go through the handler passed to initJsEngine, and they run inline when already
 * on that handler's looper. sJSEngineInitialized is both the lock shared by init and dispose and
 * the flag that an init attempt has started, while sJSEngineInitResult records whether it worked.
 * hasInitJSEngine needs both flags plus a live engine, so callers should wait for the init
 * callback before creating contexts.
 */
package com.alibaba.lightapp.runtime.isolate.jsi

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.ariver.v8worker.V8Worker
import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.EngineScope
import com.alibaba.jsi.standard.js.JSException
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.selrovel.photokit.utils.AndTools
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Java, JS bridge
 *
 */
class BaseJSIHelper {
    /**
     * Receives either the script's result value or a failure; doExecuteScript always passes code
     * "-1" on failure.
     */
    interface JSValueCallback {
        fun onCallBack(jsValue: JSValue?)
        fun onException(code: String, reason: String)
    }

    private var mHandler: Handler? = null
    private var mJsEngine: JSEngine? = null
    private var mEngineScope: EngineScope? = null
    /**
     * Set by getAndSet before any engine is created, so a second init that finds it true together
     * with a true result skips creation.
     */
    private val sJSEngineInitialized = AtomicBoolean(false)
    private var mJsInitCallback: Callback<Void?>? = null
    /**
     * Volatile because hasInitJSEngine may read it from threads other than the handler thread.
     */
    @Volatile
    private var sJSEngineInitResult = false
    var isDebug = false

    /**
     * init JS engine
     * @param handler
     * @param engineName 区分不同的js engine
     */
    fun initJsEngine(handler: Handler, engineName: String, callBack: Callback<Void?>?) {
        // Only the first handler is kept, and later handlers are ignored until dispose clears it.
        if (mHandler == null) {
            mHandler = handler
        }
        postInJSIThread(Runnable {
            synchronized(sJSEngineInitialized) {
                if (!V8Worker.isStaticInited()) {
                    V8Worker.staticInit()
                }
                // A later init call replaces this callback, and onEngineInit reads whichever one
                // is stored when it runs.
                mJsInitCallback = callBack
                if (!hasInitJSEngine()) {
                    val jsEngineParams = Bundle()
                    jsEngineParams.putString(JS_ENGINE_NAME_KEY, engineName)
                    jsEngineParams.putString(JS_ENGINE_VERSION_KEY, JS_ENGINE_VERSION)
                    val context: Context = DingtalkBase.getInstance().getApplication()
                    initJSIEngine(context, jsEngineParams)
                } else {
                    // The engine is already live, so success is reported without building
                    // anything.
                    onEngineInit()
                }
            }
        })
    }

    private fun onEngineInit() {
        // Runs inline because its callers are already on the handler thread; onSuccess gets null
        // since the result type is Void.
        postInJSIThread(Runnable { if (mJsInitCallback != null) mJsInitCallback!!.onSuccess(null) })
    }

    private fun initJSIEngine(context: Context, jsEngineParams: Bundle) {
        //caution, 初始化JS之前，需要判断so加载成功
        if (!V8Worker.isStaticInited()) {
            MiniLogger.tracePI(TAG, "JSI so didn't load")
            if (mJsInitCallback != null) {
                mJsInitCallback!!.onException("-1", "JSI so didn't load")
            }
            return
        }
        try {
            // If an earlier attempt set the flag but its result is false, this passes and creation
            // is retried. Only a flag plus a recorded success reuses the engine.
            if (sJSEngineInitialized.getAndSet(true) && sJSEngineInitResult) {
                onEngineInit()
                return
            }
            // The lookup is by the name from the bundle, so a live engine with that name is reused
            // in the else branch instead of creating a second one.
            val jsEngine = JSEngine.getInstance(jsEngineParams.getString(JS_ENGINE_NAME_KEY))
            if (jsEngine == null || jsEngine.isDisposed()) {
                mJsEngine = JSEngine.createInstance(context, jsEngineParams)
                mEngineScope = EngineScope(mJsEngine)
                if (mEngineScope != null) {
                    mEngineScope!!.enter()
                }
                if (isDebug) {
                    if (mJsEngine != null) {
                        mJsEngine!!.setEnableStats(true)
                    }
                }
                // The scope was just built, so in practice success depends on createInstance
                // returning an engine.
                sJSEngineInitResult = if (mJsEngine == null || mEngineScope == null) {
                    false
                } else {
                    true
                }
                if (sJSEngineInitResult) {
                    onEngineInit()
                } else if (mJsInitCallback != null) {
                    mJsInitCallback!!.onException("-1", "JS Engine init fail")
                }
            } else {
                mJsEngine = jsEngine
                mEngineScope = EngineScope(mJsEngine)
                mEngineScope!!.enter()
                sJSEngineInitResult = true
                onEngineInit()
            }
        } catch (t: Throwable) {
            // A throwable leaves sJSEngineInitialized true and the result false, so the next
            // initJsEngine tries again.
            if (mJsInitCallback != null) {
                mJsInitCallback!!.onException("-1", "JS Engine init fail: " + t.message)
            }
            MiniLogger.tracePI(TAG, "[ERROR]:getOrCreateJSEngine: fail " + t.message)
        }
    }

    /**
     * a createContext help function
     * @param contextName
     * @return
     */
    fun createJsContext(contextName: String): JSContext? {
        // Returns null before init succeeds and after dispose.
        if (hasInitJSEngine() && mJsEngine != null) {
            return mJsEngine!!.createContext(contextName)
        }
        return null
    }

    /**
     * Returns Unit when a removal was made and null when the context or engine is missing, so
     * callers can chain on the result with ?. or ?:.
     */
    fun removeJsContext(jsContext: JSContext?): Unit? {
        if (jsContext != null && mJsEngine != null) {
            mJsEngine!!.removeContext(jsContext)
            return Unit
        }
        return null
    }

    /**
     * a createJSTimer help function
     */
    fun createJSTimer(jsContext: JSContext) {
        // The handler passed in is null after dispose, and the JsTimers instance is not kept.
        JsTimers(jsContext, mHandler)
    }

    fun isJsReleased(jsContext: JSContext?): Boolean {
        // A context counts as released when the engine isn't ready, the context is null or the
        // context is disposed.
        return !hasInitJSEngine() || jsContext == null || jsContext.isDisposed()
    }

    fun executeScript(jsContext: JSContext?, jsString: String?, scriptName: String? = null, callBack: JSValueCallback? = null) {
        // The callback fires on the handler thread, inline if the caller is already on it.
        postInJSIThread(Runnable { doExecuteScript(jsString, scriptName, jsContext, callBack) })
    }

    fun executeScriptSync(jsContext: JSContext?, jsString: String?, scriptName: String? = null): JSValue? {
        if (isJsReleased(jsContext)) {
            return null
        }
        // Runs only on the handler's looper thread with a non-empty script and returns null
        // otherwise. Unlike doExecuteScript, the returned value is not deleted here.
        if (!jsString.isNullOrEmpty() && Looper.myLooper() == mHandler?.looper && jsContext != null) {
            return jsContext.executeJS(jsString, scriptName)
        }
        return null
    }

    private fun doExecuteScript(
        jsString: String?,
        scriptName: String?,
        jsContext: JSContext?,
        callBack: JSValueCallback? = null
    ) {
        if (isJsReleased(jsContext) || jsString.isNullOrEmpty()) {
            if (callBack != null) {
                // Builds a message such as "doExecuteScript: jsString isNull=true,
                // hasInitJSEngine=true, <title> isDisposed=false" to show which precondition
                // failed.
                val detailInfo = StringBuilder()
                detailInfo.append("doExecuteScript: ")
                    .append("jsString isNull=").append(jsString.isNullOrEmpty())
                    .append(", hasInitJSEngine=").append(hasInitJSEngine()).append(", ")
                    .append(if (jsContext != null) jsContext.getTitle() else null)
                    .append(" isDisposed=").append(if (jsContext != null) jsContext.isDisposed() else null)
                callBack.onException("-1", detailInfo.toString())
            }
            return
        }
        var value: JSValue? = null
        var exception: JSException?
        try {
            value = if (jsContext != null) jsContext.executeJS(jsString, scriptName) else null
            MiniLogger.tracePI(TAG, "doExecuteScript: " + (if (value != null) value.toString(jsContext) else null))
            // A pending JS exception is reported through onException instead of passing the value
            // to onCallBack.
            if (jsContext != null && jsContext.hasException()) {
                if (callBack != null) {
                    callBack.onException("-1", jsContext.getException().toString(jsContext))
                }
            } else {
                if (callBack != null) {
                    // The value is deleted in finally right after this returns, so the callback
                    // must not keep it.
                    callBack.onCallBack(value)
                }
            }
        } catch (throwable: Throwable) {
            MiniLogger.tracePI(TAG, "[ERROR]: doExecuteScript: " + throwable.message)
            if (callBack != null) {
                callBack.onException("-1", "[ERROR]: doExecuteScript: " + throwable.message)
            }
        } finally {
            if (value != null) {
                value.delete()
            }
            // Deletes the pending exception object so it does not outlive this run.
            if (jsContext != null && jsContext.hasException()) {
                exception = jsContext.getException()
                exception?.delete()
            }
        }
    }

    /**
     * The thread is returned to the caller and not stored, so the caller must quit it.
     */
    fun prepareWorkerThread(threadName: String): HandlerThread {
        val workThread = HandlerThread(threadName)
        workThread.start()
        return workThread
    }

    /**
     * release the js engine
     */
    fun dispose() {
        if (!hasInitJSEngine()) {
            return
        }
        postInJSIThread(Runnable {

            // Takes the same lock as init, so dispose and init cannot interleave on the engine
            // fields.
            synchronized(sJSEngineInitialized) {
                try {
                    if (mEngineScope != null) {
                        mEngineScope!!.exit()
                    }
                    if (mJsEngine != null) {
                        mJsEngine!!.dispose()
                    }
                    // Clearing both flags lets a later initJsEngine build a fresh engine. Because
                    // mHandler is also cleared, the next init call supplies the handler.
                    sJSEngineInitialized.set(false)
                    sJSEngineInitResult = false
                    mEngineScope = null
                    mJsEngine = null
                    mHandler = null
                } catch (e: Exception) {
                } finally {
                    if (isDebug) {
                        if (mJsEngine != null) {
                            mJsEngine!!.printObjects()
                        }
                    }
                }
            }
        })
    }

    fun hasInitJSEngine(): Boolean {
        // All four must hold: an attempt was made, it succeeded, and the engine exists and is not
        // disposed.
        return sJSEngineInitialized.get() && sJSEngineInitResult && mJsEngine != null && !mJsEngine!!.isDisposed()
    }

    private fun postInJSIThread(r: Runnable) {
        // With no handler, both sides are null on a thread without a looper, so r runs inline
        // there. On a looper thread with no handler, r is dropped.
        if (Looper.myLooper() == mHandler?.looper) {
            r.run()
        } else if (mHandler != null) {
            mHandler!!.post(r)
        }
    }

    companion object {
        private const val TAG = "WidgetBaseJSIHandler"
        private const val JS_ENGINE_NAME_KEY = "name"
        private const val JS_ENGINE_VERSION_KEY = "version"
        private const val JS_ENGINE_VERSION = "1.0"
    }

    init {
        // Starts loading the native library in the background at construction, and initJsEngine
        // checks again on the handler thread in case this hasn't finished.
        AndTools.createThread("WidgetBaseJSIHandler").start(Runnable {
            //init JSI so
            if (!V8Worker.isStaticInited()) {
                V8Worker.staticInit()
            }
        })
    }
}
