/*
 * Holds mask callbacks by key until they are consumed once.
 */
package com.alibaba.taurus.media.camera.mask

object MaskManager {
    private val callbacks = HashMap<String, MaskCallback>()

    fun register(key: String, callback: MaskCallback) {
        callbacks[key] = callback
    }

    /**
     * The entry is removed on first use, so later calls with the same key return null.
     */
    fun consume(key: String): MaskCallback? {
        val callback = callbacks[key]
        if (callback != null) {
            callbacks.remove(key)
        }
        return callback
    }
}
