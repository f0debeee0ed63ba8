/*
 * Keeps up to 100 reusable ListPreLoader.PreloadTarget objects in a thread-safe pool.
 * getPreloadTarget takes a pooled target or builds a new one, so it never yields null, and release
 * hands a target back.
 */
package com.alibaba.doraemon.impl.image

import android.content.Context
import android.util.Log

import androidx.core.util.Pools

import com.alibaba.doraemon.Doraemon

object PreloadTargetPool {
    const val TAG = "PreloadTargetPool"

    private val preloadTargets: Pools.Pool<ListPreLoader.PreloadTarget?> =
        Pools.SynchronizedPool(100)

    private fun acquire(context: Context?): ListPreLoader.PreloadTarget? {
        var target = preloadTargets.acquire()
        if (target == null) {
            // New targets bind the application context, falling back to Doraemon.sContext when
            // context is null or has no application context.
            var applicationContext: Context? = null
            if (context != null) {
                applicationContext = context.applicationContext
            }
            if (applicationContext == null) {
                applicationContext = Doraemon.sContext
            }
            target = ListPreLoader.PreloadTarget(applicationContext)
            if (ListPreLoader.sPrintDebugLog) {
                Log.e(TAG, "create PreloadTarget")
            }
        }
        return target
    }

    fun getPreloadTarget(context: Context?): ListPreLoader.PreloadTarget? {
        return acquire(context)
    }


    fun release(preloadTarget: ListPreLoader.PreloadTarget?) {
        if (preloadTarget != null) {
            try {
                // androidx Pools throws when this target is already pooled, and the catch swallows
                // that; when the pool is full, the target is simply dropped.
                preloadTargets.release(preloadTarget)
            } catch (e: Exception) {
            }
            if (ListPreLoader.sPrintDebugLog) {
                Log.e(TAG, "release PreloadTarget")
            }
        }
    }
}
