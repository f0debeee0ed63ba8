package com.alibaba.taurus.scan

/**
 * Holds the shared log tag used by every log call in this package.
 */
internal object Module {

    /**
     * log tag of the scan module.
     */
    internal const val TAG = "TAURUS_SCAN"
}
