package com.alibaba.lightapp.runtime.isolate.jsi

import android.os.Handler
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSNumber
import com.alibaba.jsi.standard.js.JSValue

/**
 * Gives a JS context the timer functions it lacks: setTimeout, setInterval, clearTimeout and
 * clearInterval, run on the context's JSI handler. Each timer gets an id from 1 up; a cleared or
 * unknown id is ignored, and nothing runs once the context is disposed.
 */
class JsTimers(private val jsContext: JSContext?, private val handler: Handler?) {

    private val timers = HashMap<Int, Runnable>()
    private var nextId = 1

    init {
        val global = jsContext?.globalObject()
        if (global != null && handler != null) {
            global.set(jsContext, "setTimeout", JSFunction(jsContext, TimerCallback(false), "setTimeout"))
            global.set(jsContext, "setInterval", JSFunction(jsContext, TimerCallback(true), "setInterval"))
            global.set(jsContext, "clearTimeout", JSFunction(jsContext, ClearCallback(), "clearTimeout"))
            global.set(jsContext, "clearInterval", JSFunction(jsContext, ClearCallback(), "clearInterval"))
        }
    }

    private inner class TimerCallback(private val repeat: Boolean) : JSCallback() {
        override fun onCallFunction(args: Arguments): JSValue {
            val function = args.get(0) as? JSFunction ?: return JSNumber(0)
            val delay = ((args.get(1) as? JSNumber)?.valueOf() ?: 0.0).toLong().coerceAtLeast(0)
            val id = nextId++
            val runnable = object : Runnable {
                override fun run() {
                    if (!timers.containsKey(id) || jsContext == null || jsContext.isDisposed) {
                        timers.remove(id)
                        return
                    }
                    if (repeat) {
                        handler!!.postDelayed(this, delay)
                    } else {
                        timers.remove(id)
                    }
                    function.call(jsContext, null)
                }
            }
            timers[id] = runnable
            handler!!.postDelayed(runnable, delay)
            return JSNumber(id)
        }
    }

    private inner class ClearCallback : JSCallback() {
        override fun onCallFunction(args: Arguments): JSValue? {
            val id = (args.get(0) as? JSNumber)?.valueOf()?.toInt() ?: return null
            timers.remove(id)?.let { handler?.removeCallbacks(it) }
            return null
        }
    }
}
