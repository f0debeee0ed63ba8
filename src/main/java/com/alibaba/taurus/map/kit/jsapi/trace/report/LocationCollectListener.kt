/*
 * Callback passed to each LocationCollector, receiving a Location through onLocationCollected.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

import com.alibaba.taurus.android.location.openapi.model.Location

interface LocationCollectListener {
    fun onLocationCollected(location: Location)
}
