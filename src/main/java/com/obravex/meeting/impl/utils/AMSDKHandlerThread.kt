package com.obravex.meeting.impl.utils

import android.os.Handler
import android.os.HandlerThread

/**
 * A named thread with a looper that runs posted work in order. handler is null until start and
 * again after shutdown; a shut down thread is not started again, a new one is made instead.
 */
open class AMSDKHandlerThread(private val name: String) {

    private var thread: HandlerThread? = null

    var handler: Handler? = null
        private set

    fun start() {
        val newThread = HandlerThread(name)
        newThread.start()
        thread = newThread
        handler = Handler(newThread.looper)
    }

    fun isAlive(): Boolean {
        return thread?.isAlive == true
    }

    /**
     * Work already posted still runs; nothing posted after this does.
     */
    fun shutdown() {
        handler = null
        thread?.quitSafely()
        thread = null
    }
}
