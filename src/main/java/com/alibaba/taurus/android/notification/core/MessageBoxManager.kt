package com.alibaba.taurus.android.notification.core

/**
 * Manages the message box's messages (the deprecated MessageBoxService points here). The counts
 * of the apps it includes live in MessageBoxServiceV2.
 */
object MessageBoxManager {

    /**
     * Starts the map of included apps afresh, as when all badges are cleared: the counts that
     * come next are taken as new.
     */
    @JvmStatic
    fun initIncludeMap() {
        MessageBoxServiceV2.resetCache()
    }
}
