package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.network.ApiExecutorHandler

/**
 * Returned in place of a request that was not sent (no network, no meeting id or code): there
 * is nothing to cancel.
 */
internal object NotSentApiHandler : ApiExecutorHandler {
    override fun cancel() {
    }
}
