package com.alibaba.taurus.cast.api

/**
 * The optional cast module's service; its activator registers it with BundlePlatform when the
 * module is present.
 */
interface CastScreenService {
    /**
     * Ends the running cast.
     */
    fun stopCast()
}
