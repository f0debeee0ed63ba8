/*
 * Keeps one DinamicXEngine per Android Context, built lazily by getEngine and cached until
 * destroyEngine removes it. Each new engine gets four named event handlers that all funnel into
 * dispatchEvent. dispatchEvent finds the IEventHandler registered for the event's DXRootView and
 * forwards the plain event name, event, args and runtime context to it. A view must be registered
 * through registerEventHandler before its events fire; otherwise they are only traced and then
 * dropped.
 */
package com.alibaba.taurus.dx

import android.content.Context

import com.alibaba.lightapp.runtime.dinamicx.DXLogger
import com.alibaba.taurus.im.utils.IMLogger
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.template.utils.DXHashUtil

import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

object DXEngineManager {
    private const val TAG = "DXEngineManager"

    /**
     * Receives every routed event; eventName is one of the four names registered per engine, so
     * implementations can branch on it.
     */
    interface IEventHandler {
        fun handleEvent(eventName: String?, event: DXEvent?, args: Array<Any?>?, runtimeContext: DXRuntimeContext)
    }

    /**
     * Holds each engine by its Context until destroyEngine is called for that same Context.
     */
    private val engineCache = ConcurrentHashMap<Context, DinamicXEngine>()
    /**
     * One handler per root view; a map put replaces any earlier handler for the same view.
     */
    private val eventHandlers = ConcurrentHashMap<DXRootView, IEventHandler>()

    /**
     * Returns the cached engine, or builds one from the "dd_mini_widget" config, runs its setup
     * calls, registers the event handlers and caches it under this context.
     */
    fun getEngine(context: Context): DinamicXEngine {
        var engine = engineCache[context]
        if (engine == null) {
            engine = DinamicXEngine(
                DXEngineConfig.Builder("dd_mini_widget")
                    .c(false)
                    .b(2)
                    .a()
            )
            engine.l()
            engine.n()
            engine.o()
            // Handlers are attached before caching, so an engine taken from the cache already
            // routes all four events.
            registerEngineEventHandler(engine)
            engineCache[context] = engine
        }
        return engine
    }

    /**
     * Registers one handler per name, keyed by DXHashUtil.a of that name; each handler passes the
     * readable name string on, so receivers never see the hashed key.
     */
    private fun registerEngineEventHandler(engine: DinamicXEngine) {
        engine.a(DXHashUtil.a("dtCallJsFunc"), object : DXAbsEventHandler() {
            override fun handleEvent(event: DXEvent, args: Array<Any?>?, runtimeContext: DXRuntimeContext) {
                dispatchEvent("dtCallJsFunc", event, args, runtimeContext)
            }
        })
        engine.a(DXHashUtil.a("dtOpenLink"), object : DXAbsEventHandler() {
            override fun handleEvent(event: DXEvent, args: Array<Any?>?, runtimeContext: DXRuntimeContext) {
                dispatchEvent("dtOpenLink", event, args, runtimeContext)
            }
        })
        engine.a(DXHashUtil.a("dtSendOutData"), object : DXAbsEventHandler() {
            override fun handleEvent(event: DXEvent, args: Array<Any?>?, runtimeContext: DXRuntimeContext) {
                dispatchEvent("dtSendOutData", event, args, runtimeContext)
            }
        })
        engine.a(DXHashUtil.a("dtConfirm"), object : DXAbsEventHandler() {
            override fun handleEvent(event: DXEvent, args: Array<Any?>?, runtimeContext: DXRuntimeContext) {
                dispatchEvent("dtConfirm", event, args, runtimeContext)
            }
        })
    }

    /**
     * A null view is ignored, so nothing can be stored under a missing key.
     */
    fun registerEventHandler(view: DXRootView?, handler: IEventHandler) {
        if (view != null) {
            eventHandlers[view] = handler
        }
    }

    fun unregisterEventHandler(view: DXRootView?) {
        if (view != null) {
            eventHandlers.remove(view)
        }
    }

    /**
     * Handler cleanup runs even when no engine was cached for this context.
     */
    fun destroyEngine(context: Context) {
        IMLogger.logInfo(TAG, "destroyEngine = $context")
        val engine = engineCache[context]
        if (engine != null) {
            engine.q()
            engine.r()
            engineCache.remove(context)
        }
        try {
            // ConcurrentHashMap iterators tolerate removal during iteration, so unregistering
            // inside this loop does not throw ConcurrentModificationException.
            for (view in eventHandlers.keys) {
                if (view.context == context) {
                    unregisterEventHandler(view)
                }
            }
        } catch (e: Exception) {
            IMLogger.logException(TAG, "destroyEngine exception", e)
        }
    }

    /**
     * Every event is traced; it is forwarded only when its runtime context has a root view with a
     * registered handler.
     */
    private fun dispatchEvent(name: String?, event: DXEvent?, args: Array<Any?>?, context: DXRuntimeContext) {
        val view = context.rootView
        DXLogger.trace(
            TAG,
            this,
            "post dx event, event id =",
            event?.eventId,
            ", name =",
            name,
            ", args =",
            if (args != null) Arrays.toString(args) else null
        )
        if (view != null && eventHandlers.containsKey(view)) {
            // The safe call covers a handler that is removed between the containsKey check and
            // this lookup.
            eventHandlers[view]?.handleEvent(name, event, args, context)
        }
    }
}
