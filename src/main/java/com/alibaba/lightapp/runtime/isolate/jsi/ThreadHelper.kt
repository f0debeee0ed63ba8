/*
 * Supplies a Handler for JSI work. From the main thread it starts a dedicated HandlerThread; from
 * any other thread it uses the caller's looper, preparing one if the thread has none.
 * postInJSIThread runs work inline on that looper and posts it otherwise. dispose quits only a
 * thread this class started.
 */
package com.alibaba.lightapp.runtime.isolate.jsi

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process

class ThreadHelper {
    var handler: Handler? = null
        private set

    private var mHandlerThread: HandlerThread? = null

    fun initWithWorkerThread() {
        if (handler == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                prepareWorkerThread()
            } else {
                if (Looper.myLooper() == null) {
                    // prepare does not loop, so messages posted to this handler run only if the
                    // calling thread later calls Looper.loop.
                    Looper.prepare()
                    val looper = Looper.myLooper()
                    handler = looper?.let { Handler(it) }
                } else {
                    handler = Handler(Looper.myLooper()!!)
                }
            }
        }
    }

    fun postInJSIThread(runnable: Runnable) {
        if (Looper.myLooper() == handler?.looper) {
            runnable.run()
        } else {
            // When handler is still null and the caller has a looper, the runnable is silently
            // dropped.
            handler?.post(runnable)
        }
    }

    fun dispose() {
        // A borrowed caller looper is left running, and handler is not cleared.
        if (mHandlerThread != null) {
            mHandlerThread!!.quitSafely()
        }
    }

    private fun prepareWorkerThread() {
        mHandlerThread =
            HandlerThread("DefaultIsolateWorkerThread-" + Process.myPid() + "-" + System.currentTimeMillis())
        mHandlerThread!!.start()
        val looper = mHandlerThread!!.looper
        handler = looper?.let { Handler(it) }
    }
}
